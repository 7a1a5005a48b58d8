/*
 * Shows details of one featured video whose title, description, channel, stream URL and poster
 * path are read from the "MyPrefs" shared preferences in onCreate, so they must be stored there
 * before this screen opens. The poster is loaded with Picasso, the play image opens the movie
 * player screen, and the share button hands a text message to the system chooser. Both onStart and
 * share send Google Analytics hits through the tracker supplied by the application object, which
 * must be an AnalyticsTracking instance for the casts to succeed.
 */
package com.dorlazo.tvnow.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.api.GoogleApiClient;
import com.dorlazo.tvnow.R;
import com.dorlazo.tvnow.data.AnalyticsTracking;
import com.dorlazo.tvnow.exoplayer.MoviePlayerActivity;
import com.squareup.picasso.Picasso;

public class DetailActivity extends AppCompatActivity {

    /**
     * These key names and the file name must match the ones used when the selected movie was
     * saved, or every getString below returns its null default.
     */
    public static final String PREF_MOVIE_TITLE_KEY = "MOVIE_TITLE_KEY";
    public static final String PREF_MOVIE_DESC_KEY = "MOVIE_DESC_KEY";
    public static final String PREF_MOVIE_CHANNEL_KEY = "MOVIE_CHANNEL_KEY";
    public static final String PREF_MOVIE_URL_KEY = "MOVIE_URL_KEY";
    public static final String PREF_MOVIE_POSTER_KEY = "MOVIE_POSTER_KEY";
    public static final String MyPREFERENCES = "MyPrefs";
    public static final String TVNOW_SHARE_HASHTAG = "#TVNowApp";
    public static final String TAG = "DetailActivity";
    /**
     * Filled once in onCreate and read again by share; APP_DOWNLOAD is the store link appended to
     * the shared text.
     */
    String MOVIE_TITLE, MOVIE_DESC, MOVIE_CHANNEL, MOVIE_URL, MOVIE_POSTER, APP_DOWNLOAD;
    SharedPreferences mSharedPreferences;
    TextView mMovieTitle;
    TextView mMovieDesc;
    ImageView mMoviePoster;
    ImageView mPlayMovie;
    Button mShare;
    Tracker mTracker;
    private GoogleApiClient mGoogleApiClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        // MODE_PRIVATE keeps the file readable only by this app; a missing key yields null, which
        // setText shows as empty text.
        mSharedPreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        MOVIE_TITLE = mSharedPreferences.getString(PREF_MOVIE_TITLE_KEY, null);
        MOVIE_DESC = mSharedPreferences.getString(PREF_MOVIE_DESC_KEY, null);
        MOVIE_CHANNEL = mSharedPreferences.getString(PREF_MOVIE_CHANNEL_KEY, null);
        MOVIE_POSTER = mSharedPreferences.getString(PREF_MOVIE_POSTER_KEY, null);
        MOVIE_URL = mSharedPreferences.getString(PREF_MOVIE_URL_KEY, null);
        APP_DOWNLOAD = "http://play.google.com/store/apps/details?id=com.dorlazo.tvnow";

        mPlayMovie = (ImageView) findViewById(R.id.watchImageView);
        mMoviePoster = (ImageView) findViewById(R.id.DetailImageView);
        mMovieTitle = (TextView) findViewById(R.id.DetailTitleView);
        mMovieDesc = (TextView) findViewById(R.id.DetailSummaryView);

        // One placeholder drawable covers both loading and failure, and the 500 by 281 pixel
        // resize keeps a wide, roughly 16:9 frame before the bitmap reaches the image view.
        Picasso.with(DetailActivity.this)
                .load(MOVIE_POSTER)
                .error(R.drawable.placeholder)
                .placeholder(R.drawable.placeholder)
                .resize(500, 281)
                .into(mMoviePoster);

        mMovieTitle.setText(MOVIE_TITLE);
        mMovieDesc.setText(MOVIE_DESC);
        // The watch image is wired only when the layout contains it, and the intent it starts
        // carries no extras.
        if (mPlayMovie != null) {
            mPlayMovie.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Context context = v.getContext();
                    Intent intent = new Intent(context, MoviePlayerActivity.class);
                    DetailActivity.this.startActivity(intent);
                }
            });
        }

        mShare = (Button) findViewById(R.id.shareBtn);
        mShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
        AnalyticsTracking application = (AnalyticsTracking) getApplication();

        mTracker = application.getTracker();
        mTracker.enableAdvertisingIdCollection(true);
        mTracker.setScreenName("Featured VOD Details");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        String title = mSharedPreferences.getString(PREF_MOVIE_TITLE_KEY, null);

        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory("Viewing")
                .setAction("Viewing VOD detail")
                .setLabel(title)
                .build());

        Log.i(TAG, "Detailed Activity: OnStart Called");

    }

    /**
     * The chooser offers any app that accepts ACTION_SEND with plain text, and the message uses
     * the stored description rather than the title. The "Sharing" event label joins title and
     * channel, e.g. "News Hour by Channel 5"; string concatenation turns a missing value into the
     * word null.
     */
    private void share() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Example TVNow");
        sendIntent.putExtra(Intent.EXTRA_TEXT,
                "Watch: " + MOVIE_DESC + " on " + "TVNow " + APP_DOWNLOAD + " - " + TVNOW_SHARE_HASHTAG);
        startActivity(Intent.createChooser(sendIntent, "Share via"));

        AnalyticsTracking application = (AnalyticsTracking) getApplication();

        mTracker = application.getTracker();

        String title = mSharedPreferences.getString(PREF_MOVIE_TITLE_KEY, null);
        String channel = mSharedPreferences.getString(PREF_MOVIE_CHANNEL_KEY, null);
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory("Sharing")
                .setAction("Sharing VOD link")
                .setLabel(title + " by " + channel)
                .build());
    }

    /**
     * Only logs the stop before normal teardown.
     */
    @Override
    protected void onStop() {

        Log.i(TAG, "OnStop Called");
        super.onStop();
    }
}
