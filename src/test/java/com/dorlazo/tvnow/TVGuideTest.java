/*
 * Robolectric tests of the TV guide screen, reached from the home screen through the toolbar's TV
 * guide action: its channel strip and its seven-day list.
 */
package com.dorlazo.tvnow;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import com.dorlazo.tvnow.ui.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class TVGuideTest extends ContentApiTestBase {

    /**
     * Unlike the Live TV helper, this taps the menu item at once without waiting for it, and
     * nothing here waits for the guide lists; callers do that with awaitRows.
     */
    private MainActivity openTVGuide() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        awaitRows(main, R.id.featured_recycler_view, 3);
        ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_tv_guide, 0);
        return main;
    }

    // A screen tall enough for all seven days below the channel strip.
    @Test
    @Config(qualifiers = "h640dp")
    public void showsTheNextSevenDays() throws Exception {
        MainActivity main = openTVGuide();
        awaitRows(main, R.id.tvguide_channels_recycler_view, 3);
        RecyclerView days = awaitRows(main, R.id.tvguide_days_recycler_view, 7);

        List<String> expected = new ArrayList<>(List.of("Today", "Tomorrow"));
        // Days 0 and 1 have names; from day 2 on, each label is the short weekday and two-digit
        // day of the month in the default locale, for example "Sat 07" in an English locale.
        for (int i = 2; i < 7; i++) {
            expected.add(new SimpleDateFormat("EE dd").format(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(i)));
        }
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            shown.add(text(days.getChildAt(i), R.id.tvGuideDayLabel));
        }
        assertEquals(expected, shown);
    }

    @Test
    public void aTapMovesTheSelectionAlongTheChannelStrip() throws Exception {
        RecyclerView strip = awaitRows(openTVGuide(), R.id.tvguide_channels_recycler_view, 3);
        // The first channel starts out selected before any tap.
        assertTrue(strip.getChildAt(0).isSelected());

        strip.getChildAt(2).performClick();
        // Selection moves only after the click is handled, so the test polls for it and then
        // checks that the other two rows have lost it, leaving exactly one selected.
        await(() -> strip.getChildAt(2).isSelected());
        assertFalse(strip.getChildAt(0).isSelected());
        assertFalse(strip.getChildAt(1).isSelected());
    }
}
