/*
 * A base class for one-off fetches of a JSON file under the API root. A subclass supplies parse,
 * which runs on OkHttp's background thread, and show, which load posts to the UI thread only after
 * parse returns without error. load checks connectivity first and shows a toast instead of sending
 * anything when offline. A failed call, a non-2xx reply or a JSONException from parse all end in
 * the error dialog.
 */
package com.dorlazo.tvnow.ui;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.dorlazo.tvnow.R;
import com.dorlazo.tvnow.data.Channels;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads one file of the content API the way HomeFragment loads featured.json: a toast when there
 * is no network, the error dialog when the call fails or the reply is unsuccessful or unreadable,
 * otherwise the parsed result is shown on the UI thread.
 */
abstract class ContentRequest {

    /**
     * The root ends with a slash and load appends the path as given, so callers pass paths without
     * a leading slash.
     */
    static final String API = "https://featured.example/api/tvplayer/";

    /**
     * Runs on OkHttp's background thread. A missing key throws and the error dialog is shown.
     */
    abstract void parse(String jsonData) throws JSONException;

    /**
     * Runs on the UI thread once parse has succeeded.
     */
    abstract void show();

    void load(final Activity activity, String path) {
        if (!isNetworkAvailable(activity)) {
            Toast.makeText(activity, R.string.network_unavailable, Toast.LENGTH_LONG).show();
            return;
        }
        Request request = new Request.Builder().url(API + path).build();
        // A new client is built for each request. enqueue returns at once, and the callbacks run
        // on OkHttp's own threads.
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                alertUserAboutError(activity);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String jsonData = response.body().string();
                    // isSuccessful is true for codes 200 to 299, so a 500, for example, goes to
                    // the error dialog without parsing.
                    if (response.isSuccessful()) {
                        parse(jsonData);
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                show();
                            }
                        });
                    } else {
                        alertUserAboutError(activity);
                    }
                } catch (JSONException e) {
                    // A parse error lands here, so show is never posted for it.
                    alertUserAboutError(activity);
                }
            }
        });
    }

    private static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // When there is no active network the result is null, which counts as unavailable.
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    private static void alertUserAboutError(Activity activity) {
        // No dialog is shown while the activity is finishing, so a reply that arrives as the
        // screen closes shows nothing.
        if (!activity.isFinishing()) {
            new AlertDialogFragment().show(activity.getFragmentManager(), "error_dialog");
        }
    }

    /**
     * Reads channels.json. Like the featured list, any missing key fails the whole list.
     */
    static Channels[] parseChannels(String jsonData) throws JSONException {
        JSONObject channelsContainer = new JSONObject(jsonData);
        // The result is discarded; the call only requires the key to exist.
        channelsContainer.getString("application");

        JSONArray jsonChannels = channelsContainer.getJSONArray("channels");
        Channels[] channels = new Channels[jsonChannels.length()];
        // All eight keys are required in every channel and are read as strings. One missing key in
        // any entry fails the whole array.
        for (int i = 0; i < jsonChannels.length(); i++) {
            JSONObject jsonChannel = jsonChannels.getJSONObject(i);
            Channels c = new Channels();
            c.setChannelName(jsonChannel.getString("name"));
            c.setChannelsDescription(jsonChannel.getString("description"));
            c.setChannelsPoster(jsonChannel.getString("poster_path"));
            c.setChannelsUrl(jsonChannel.getString("url"));
            c.setChannelGa(jsonChannel.getString("ga"));
            c.setAdStatus(jsonChannel.getString("ad_status"));
            c.setAdUnit(jsonChannel.getString("ad_unit"));
            c.setAdUnitInt(jsonChannel.getString("ad_unit_int"));
            channels[i] = c;
        }
        return channels;
    }
}
