/*
 * Lists featured videos in a grid: onCreateView starts an asynchronous OkHttp download of a JSON
 * feed, which is parsed into Featured objects and handed to a FeaturedAdapter on the UI thread. A
 * pull-to-refresh gesture repeats the same download, and the options menu swaps this fragment for
 * the live channels or TV guide fragment in the activity's container. The progress bar is shown
 * when a request starts and hidden when its callback runs, so the two toggles must stay paired.
 * Screen views and a setup timing hit go through the application's AnalyticsTracking tracker.
 */
package com.dorlazo.tvnow.ui;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.dorlazo.tvnow.R;
import com.dorlazo.tvnow.adapters.FeaturedAdapter;
import com.dorlazo.tvnow.data.AnalyticsTracking;
import com.dorlazo.tvnow.data.Featured;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends Fragment {

    public static final String TAG = "HomeFragment";

    /**
     * Views are bound in onCreateView; mFeatured holds the last parsed list and is written on the
     * network thread before updateDisplay reads it on the UI thread.
     */
    ProgressBar mProgressBar;
    RecyclerView mRecyclerView;
    SwipeRefreshLayout mSwipeRefreshLayout;
    private Featured[] mFeatured;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call, onCreateOptionsMenu is never invoked for a fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.featuredfragment, menu);
    }

    /**
     * Returns true for the two handled items so the event stops here; any other id goes to the
     * superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int itemId = item.getItemId();
        if (itemId == R.id.action_live_tv) {
            String param1 = "1";
            String param2 = "2";

            // The two string arguments are passed through as they stand. A freshly created
            // fragment has no tag until it is added, so getTag yields null and the fragment is
            // added untagged.
            ChannelsFragment fragment = ChannelsFragment.newInstance(param1, param2);
            FragmentManager fm = getActivity().getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            // replace removes this fragment from the container, and no back stack entry is added,
            // so Back does not return to it.
            ft.replace(R.id.layout_for_fragment, fragment, fragment.getTag()).commit();

            return true;
        }
        if (itemId == R.id.action_tv_guide) {
            getActivity().getSupportFragmentManager().beginTransaction()
                    .replace(R.id.layout_for_fragment, new TVGuideFragment()).commit();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_home, container, false);

        mProgressBar = (ProgressBar) view.findViewById(R.id.featuredProgressBar);
        // Starts invisible because toggleProgressBar infers the next state from the current
        // visibility.
        mProgressBar.setVisibility(View.INVISIBLE);
        // The timing covers only the synchronous setup. getFeatured only enqueues the request, so
        // network time is not included.
        long viewLoadStart = System.nanoTime();

        Log.v(TAG, "the start time is: " + viewLoadStart);

        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.featuredSwipeRefresh);
        // A refresh triggers the same fetch; the refresh spinner is stopped in both callbacks and
        // in the offline branch.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getFeatured();

            }
        });

        getFeatured();
        // Keeps the fragment instance across configuration changes, so fields such as mFeatured
        // survive a rotation.
        setRetainInstance(true);

        //App Analytics
        long viewLoadEnd = System.nanoTime();
        long duration = viewLoadEnd - viewLoadStart;
        // Integer division truncates, so a setup taking 3,700,000 ns reports 3 ms.
        duration = duration / (1000 * 1000); //in milliseconds
        sendAnalyticsTimingHits(duration);

        return view;
    }

    /**
     * Category, label and variable name are fixed; only the millisecond value changes between
     * hits.
     */
    private void sendAnalyticsTimingHits(long viewLoadTime) {

        AnalyticsTracking application = (AnalyticsTracking) getActivity().getApplication();

        Tracker mTracker = application.getTracker();
        mTracker.send(new HitBuilders.TimingBuilder()
                .setCategory("Listing Featured VODs")
                .setValue(viewLoadTime)
                .setLabel("Display Duration")
                .setVariable("duration")
                .build());
    }


    /**
     * Sends one screen view each time the fragment starts, with advertising id collection turned
     * on.
     */
    @Override
    public void onStart() {
        super.onStart();
        AnalyticsTracking application = (AnalyticsTracking) getActivity().getApplication();

        Tracker mTracker = application.getTracker();
        mTracker.enableAdvertisingIdCollection(true);
        mTracker.setScreenName("Featured");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

    }

    /**
     * Offline, only a toast appears and the refresh spinner stops; no request is made and the
     * progress bar is not toggled. Online, the bar is shown and a new OkHttpClient enqueues the
     * GET, so this method returns at once.
     */
    private void getFeatured() {

        if (isNetworkAvailable()) {
            toggleProgressBar();
            OkHttpClient client = new OkHttpClient();

            String featuredAPI = "https://featured.example/api/tvplayer/featured.json";
            Request request = new Request.Builder()
                    .url(featuredAPI)
                    .build();

            Call call = client.newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // OkHttp calls back on a background thread, so view changes are posted with
                    // runOnUiThread. getActivity is null once the fragment is detached, and then
                    // only a log line is written.
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                toggleProgressBar();
                                mSwipeRefreshLayout.setRefreshing(false);
                            }
                        });
                        AlertUserAboutError();
                    } else {
                        //Displays a log if there is network issue causing activity to become null
                        Log.v(TAG, "HomeFragment Failure Call: Activity is now null as a result of longer network call");
                    }

                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The progress bar and refresh spinner are reset before the body is examined,
                    // so they stop even when parsing fails.
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                toggleProgressBar();
                                mSwipeRefreshLayout.setRefreshing(false);
                            }
                        });
                    } else {
                        //Displays a log if there is network issue causing activity to become null
                        Log.v(TAG, "HomeFragment Response Call: Activity is now null as a result of longer network call");
                    }

                    try {

                        // The body is read in full before the status check, and reading it also
                        // closes it.
                        String jsonData = response.body().string();
                        if (response.isSuccessful()) {

                            // Parsing runs here on the network thread; only the adapter update is
                            // posted to the UI thread.
                            mFeatured = parseFeaturedDetails(jsonData);

                            if (getActivity() != null) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        updateDisplay();
                                    }
                                });
                            }

                        } else {
                            AlertUserAboutError();
                        }
                    } catch (IOException | JSONException e) {
                        // A read failure or malformed JSON ends in the same error dialog as a
                        // non-success HTTP status.
                        AlertUserAboutError();
                    }
                }
            });

        } else {
            Toast.makeText(getActivity(), R.string.network_unavailable, Toast.LENGTH_LONG).show();
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * getActiveNetworkInfo returns null when no default network exists, which counts as
     * unavailable, just like a network that is present but not connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) getActivity()
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        boolean isAvailable = false;
        if (networkInfo != null && networkInfo.isConnected()) {
            isAvailable = true;

        }
        return isAvailable;
    }

    private void AlertUserAboutError() {
        AlertDialogFragment dialog = new AlertDialogFragment();
        // Showing a dialog once the fragment is detached or its activity is finishing is skipped.
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {

            dialog.show(activity.getFragmentManager(), "error_dialog");
        }
    }

    private void toggleProgressBar() {
        // Flips between VISIBLE and INVISIBLE; GONE is never set, and any state other than
        // INVISIBLE becomes INVISIBLE.
        if (mProgressBar.getVisibility() == View.INVISIBLE) {
            mProgressBar.setVisibility(View.VISIBLE);
        } else {
            mProgressBar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Expects an object with a string "application" entry, read only to require it, and a
     * "featured" array. Each element must carry the string keys title, poster_path, channel,
     * overview and url, or getString throws JSONException and the whole list is rejected. Feed
     * order is kept, e.g. three elements fill a three-slot array.
     */
    private Featured[] parseFeaturedDetails(String jsonData) throws JSONException {

        JSONObject featuredContainer = new JSONObject(jsonData);
        featuredContainer.getString("application");

        JSONArray jsonFeatured = featuredContainer.getJSONArray("featured");
        Featured[] vods = new Featured[jsonFeatured.length()];
        for (int i = 0; i < jsonFeatured.length(); i++) {

            JSONObject jsonFeat = jsonFeatured.getJSONObject(i);
            Featured f = new Featured();
            f.setFeaturedTitle(jsonFeat.getString("title"));
            f.setFeaturedPoster(jsonFeat.getString("poster_path"));
            f.setFeaturedChannel(jsonFeat.getString("channel"));
            f.setFeaturedDescription(jsonFeat.getString("overview"));
            f.setFeaturedUrl(jsonFeat.getString("url"));

            vods[i] = f;
        }
        return vods;
    }

    /**
     * The RecyclerView is looked up through the activity each time, and every refresh replaces any
     * previous adapter with a new one.
     */
    private void updateDisplay() {

        mRecyclerView = (RecyclerView) getActivity().findViewById(R.id.featured_recycler_view);
        RecyclerView.Adapter mAdapter = new FeaturedAdapter(getActivity(), mFeatured);
        mRecyclerView.setAdapter(mAdapter);

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();

        // Column count is the screen width in dp divided by 175 and truncated, e.g. 1080 px at
        // density 2.625 is about 411 dp, giving 2 columns.
        float dpWidth = displayMetrics.widthPixels / displayMetrics.density;

        int mColumnWidth = 175;

        int spanCount = (int) (dpWidth / mColumnWidth);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), spanCount);

        mRecyclerView.setLayoutManager(gridLayoutManager);
        // Tells the RecyclerView that adapter changes do not alter its own size, so it can skip
        // relayout.
        mRecyclerView.setHasFixedSize(true);

    }

    /**
     * Only delegates to the superclass.
     */
    @Override
    public void setRetainInstance(boolean retain) {
        super.setRetainInstance(retain);
    }
}
