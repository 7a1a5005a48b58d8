/*
 * A fragment that fetches channels.json through ContentRequest and shows the parsed channels in a
 * vertical list through TVChannelsAdapter. The view is inflated and its list given a layout
 * manager first, so the list already exists when show runs on the UI thread after parsing.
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
import com.dorlazo.tvnow.adapters.TVChannelsAdapter;
import com.dorlazo.tvnow.data.Channels;

import org.json.JSONException;

/**
 * Lists the live channels of channels.json. A tap opens the channel's page.
 */
public class ChannelsFragment extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    RecyclerView mRecyclerView;
    private Channels[] mChannels;

    /**
     * Both strings are put in the arguments bundle under param1 and param2.
     */
    public static ChannelsFragment newInstance(String param1, String param2) {
        ChannelsFragment fragment = new ChannelsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_channels, container, false);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.channels_recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        new ContentRequest() {
            @Override
            void parse(String jsonData) throws JSONException {
                // parseChannels is ContentRequest's static helper. A missing key in any channel
                // throws, and the error dialog appears instead of the list.
                mChannels = parseChannels(jsonData);
            }

            @Override
            void show() {
                mRecyclerView.setAdapter(new TVChannelsAdapter(getActivity(), mChannels));
            }
        }.load(getActivity(), "channels.json");

        // The view is returned before the reply arrives, and the list stays empty until show sets
        // the adapter.
        return view;
    }
}
