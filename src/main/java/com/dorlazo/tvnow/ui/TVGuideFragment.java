/*
 * Builds the guide screen from two lists. A vertical list shows the next DAYS days starting today
 * and is computed locally in onCreateView. A horizontal strip of channels waits for channels.json
 * through ContentRequest, whose parse keeps only the name and poster of each channel for
 * TVGuideChannelsAdapter.
 */
package com.dorlazo.tvnow.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorlazo.tvnow.R;
import com.dorlazo.tvnow.adapters.DayNameAdapter;
import com.dorlazo.tvnow.adapters.TVGuideChannelsAdapter;
import com.dorlazo.tvnow.data.Channels;
import com.dorlazo.tvnow.data.DayDate;
import com.dorlazo.tvnow.data.MyDayDate;
import com.dorlazo.tvnow.data.TVGuideChannels;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * The TV guide: a strip of channel logos over the next seven days.
 */
public class TVGuideFragment extends Fragment {

    /**
     * This is the number of day rows, with today counted as the first.
     */
    static final int DAYS = 7;

    RecyclerView mChannelsRecyclerView;
    private TVGuideChannels[] mTVGuideChannels;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tvguide, container, false);

        ArrayList<MyDayDate> days = new ArrayList<>();
        // The time is read once so that all seven rows share one base.
        long now = System.currentTimeMillis();
        for (int i = 0; i < DAYS; i++) {
            DayDate dayDate = new DayDate();
            // Each row adds whole 24-hour steps to the same start; for example, i = 2 gives now +
            // 172,800,000 ms.
            dayDate.setTime(now + TimeUnit.DAYS.toMillis(i));
            days.add(new MyDayDate(dayDate.getDayOfWeek(), dayDate.getTime()));
        }
        RecyclerView daysRecyclerView = (RecyclerView) view.findViewById(R.id.tvguide_days_recycler_view);
        daysRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        daysRecyclerView.setAdapter(new DayNameAdapter(days));

        mChannelsRecyclerView = (RecyclerView) view.findViewById(R.id.tvguide_channels_recycler_view);
        mChannelsRecyclerView.setLayoutManager(
                new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

        new ContentRequest() {
            @Override
            void parse(String jsonData) throws JSONException {
                // This reuses ContentRequest's parser, so a channel missing any of its eight keys
                // fails the guide too, even though only two fields are kept.
                Channels[] channels = parseChannels(jsonData);
                // The array is sized from the parsed one, so an empty channel list gives an empty
                // strip rather than an error.
                mTVGuideChannels = new TVGuideChannels[channels.length];
                for (int i = 0; i < channels.length; i++) {
                    mTVGuideChannels[i] = new TVGuideChannels();
                    mTVGuideChannels[i].setTVGuideChannelName(channels[i].getChannelName());
                    mTVGuideChannels[i].setTVGuideChannelPoster(channels[i].getChannelsPoster());
                }
            }

            @Override
            void show() {
                mChannelsRecyclerView.setAdapter(new TVGuideChannelsAdapter(mTVGuideChannels));
            }
        }.load(getActivity(), "channels.json");

        return view;
    }
}
