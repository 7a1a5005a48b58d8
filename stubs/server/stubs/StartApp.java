// Starts the app as its host would: MainActivity under Robolectric, against the content API
// stand-in, and prints what the first screen shows. Run by the README's start command.
package stubs;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.dorlazo.tvnow.R;
import com.dorlazo.tvnow.ui.MainActivity;

import okhttp3.mockwebserver.MockWebServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the local content server, builds MainActivity, and runs the main looper for up to 15 s
 * until the featured grid has tiles. It then prints the toolbar title, each menu title and each
 * tile's two texts.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        MockWebServer server = ContentApiServer.start(new ContentApiServer());
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            final RecyclerView grid = (RecyclerView) activity.findViewById(R.id.featured_recycler_view);
            ContentApiServer.idleUntil(() -> grid.getChildCount() > 0);

            Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
            StringBuilder screen = new StringBuilder("\n== TVNow: first screen ==\n");
            screen.append("Toolbar: ").append(toolbar.getTitle()).append('\n');
            Menu menu = toolbar.getMenu();
            for (int i = 0; i < menu.size(); i++) {
                screen.append("Menu: ").append(menu.getItem(i).getTitle()).append('\n');
            }
            for (int i = 0; i < grid.getChildCount(); i++) {
                View tile = grid.getChildAt(i);
                screen.append("Tile: ")
                        .append(((TextView) tile.findViewById(R.id.featuredTitleView)).getText())
                        .append(" | ")
                        .append(((TextView) tile.findViewById(R.id.channelTitleView)).getText())
                        .append('\n');
            }
            System.out.println(screen);
        } finally {
            server.shutdown();
        }
    }
}
