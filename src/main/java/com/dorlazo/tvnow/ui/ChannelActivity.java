/*
 * Shows the now-and-next list for the channel whose name, ad flag and ad unit are stored in shared
 * preferences, and starts the player from that list. onCreate reads those values, titles the
 * toolbar, preloads an interstitial when ads are on, and then fetches the channel's now-next file
 * through ContentRequest. Parsing fills mChannelNowNexts off the UI thread, and show then hands
 * that array to the adapter. showInterAd starts ExoPlayerActivity either through the ad's close
 * callback or directly.
 */
package com.dorlazo.tvnow.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import com.dorlazo.tvnow.R;
import com.dorlazo.tvnow.adapters.ChannelsNowNextAdapter;
import com.dorlazo.tvnow.adapters.TVChannelsAdapter;
import com.dorlazo.tvnow.data.ChannelNowNext;
import com.dorlazo.tvnow.exoplayer.ExoPlayerActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One channel's page: what is on now and what comes next. The channel is the one that
 * TVChannelsAdapter stored in "MyPrefs".
 */
public class ChannelActivity extends AppCompatActivity {

    SharedPreferences mSharedPreferences;
    RecyclerView mRecyclerView;
    /**
     * The stored ad flag is kept as a string. Only the exact text "true" turns ads on; null or any
     * other value means no ads.
     */
    String mAdStatus;
    /**
     * This is created only when mAdStatus is "true" and stays null otherwise.
     */
    InterstitialAd mInterstitialAd;
    private ChannelNowNext[] mChannelNowNexts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel);

        mSharedPreferences = getSharedPreferences(TVChannelsAdapter.MyPREFERENCES, Context.MODE_PRIVATE);
        String channelName = mSharedPreferences.getString(TVChannelsAdapter.PREF_CHANNEL_NAME_KEY, null);
        mAdStatus = mSharedPreferences.getString(TVChannelsAdapter.PREF_CHANNEL_AD_STATUS_KEY, null);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(channelName);

        mRecyclerView = (RecyclerView) findViewById(R.id.nownext_recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The interstitial is loaded ahead, so it can show as soon as play is tapped.
        if ("true".equals(mAdStatus)) {
            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(mSharedPreferences.getString(TVChannelsAdapter.PREF_CHANNEL_AD_UNIT_INT_KEY, null));
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    // Starting the player waits for the ad to close, so the player opens after the
                    // ad rather than under it.
                    startPlayer();
                }
            });
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
        }

        // The channel name goes through Uri.encode before being added to the path, so "News 24",
        // for example, is requested as nownext/News%2024.json.
        new ContentRequest() {
            @Override
            void parse(String jsonData) throws JSONException {
                // This runs on OkHttp's thread. The field is set before show is posted, so show
                // reads a filled array.
                mChannelNowNexts = parseNowNext(jsonData);
            }

            @Override
            void show() {
                // ChannelActivity.this is needed here because a plain this would be the anonymous
                // request.
                mRecyclerView.setAdapter(new ChannelsNowNextAdapter(ChannelActivity.this, mChannelNowNexts));
            }
        }.load(this, "nownext/" + Uri.encode(channelName) + ".json");
    }

    /**
     * The first show is the one on now. Any missing key fails the whole list.
     */
    private ChannelNowNext[] parseNowNext(String jsonData) throws JSONException {
        JSONObject nowNextContainer = new JSONObject(jsonData);
        // The value is discarded; the call only makes a file without "application" fail with a
        // JSONException.
        nowNextContainer.getString("application");

        JSONArray jsonShows = nowNextContainer.getJSONArray("shows");
        ChannelNowNext[] shows = new ChannelNowNext[jsonShows.length()];
        // Each entry needs all five keys, and time and duration must be readable as longs, or the
        // whole array fails.
        for (int i = 0; i < jsonShows.length(); i++) {
            JSONObject jsonShow = jsonShows.getJSONObject(i);
            ChannelNowNext show = new ChannelNowNext();
            show.setShowName(jsonShow.getString("name"));
            show.setShowDescription(jsonShow.getString("description"));
            show.setShowTime(jsonShow.getLong("time"));
            show.setShowPoster(jsonShow.getString("poster_path"));
            show.setShowDuration(jsonShow.getLong("duration"));
            shows[i] = show;
        }
        return shows;
    }

    /**
     * Called from the live tile's play icon. With ads on and an interstitial loaded, the player
     * starts when the ad closes; otherwise it starts at once.
     */
    public void showInterAd() {
        // The flag is checked first, which keeps isLoaded from being called on the null ad when
        // ads are off. An ad that has not finished loading falls through to starting the player at
        // once.
        if ("true".equals(mAdStatus) && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            startPlayer();
        }
    }

    private void startPlayer() {
        // The intent carries no extras.
        startActivity(new Intent(this, ExoPlayerActivity.class));
    }
}
