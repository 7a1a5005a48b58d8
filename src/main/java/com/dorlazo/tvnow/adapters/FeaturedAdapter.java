/*
 * Shows featured titles in a RecyclerView from a Featured array, each card with a poster, title
 * and channel name. A tap on a card copies that item's channel, title, poster, description and URL
 * into the "MyPrefs" shared preferences under the PREF_MOVIE_* keys, commits them, and then starts
 * DetailActivity. The intent carries no extras, so the selection reaches the next screen only
 * through those stored values.
 */
package com.dorlazo.tvnow.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlazo.tvnow.R;
import com.dorlazo.tvnow.data.Featured;
import com.dorlazo.tvnow.ui.DetailActivity;
import com.squareup.picasso.Picasso;

public class FeaturedAdapter extends RecyclerView.Adapter<FeaturedAdapter.FeaturedViewHolder> {

    public static final String TAG = FeaturedAdapter.class.getSimpleName();
    /**
     * Read by position both when binding and when handling a click, so it has to stay aligned with
     * what the RecyclerView shows.
     */
    private Featured[] mFeatureds;
    Context mContext;

    public static final String MyPREFERENCES = "MyPrefs";

    public static final String PREF_MOVIE_TITLE_KEY = "MOVIE_TITLE_KEY";
    public static final String PREF_MOVIE_DESC_KEY = "MOVIE_DESC_KEY";
    public static final String PREF_MOVIE_CHANNEL_KEY = "MOVIE_CHANNEL_KEY";
    public static final String PREF_MOVIE_POSTER_KEY = "MOVIE_POSTER_KEY";
    public static final String PREF_MOVIE_URL_KEY = "MOVIE_URL_KEY";

    public static final String MOVIE_TITLE = "MOVIE_TITLE";
    public static final String MOVIE_DESC = "MOVIE_DESC";
    public static final String MOVIE_CHANNEL = "MOVIE_CHANNEL";
    public static final String MOVIE_POSTER = "MOVIE_POSTER";
    public static final String MOVIE_URL = "MOVIE_URL";

    SharedPreferences mSharedPreferences;

    public FeaturedAdapter(Context context, Featured[] features) {
        mFeatureds = features;
        mContext = context;
    }

    @Override
    public FeaturedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.featured_title_test, parent, false);
        return new FeaturedViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(FeaturedViewHolder holder, int position) {
        // to access the holder class
        holder.bindFeatured(mFeatureds[position]);
    }

    @Override
    public int getItemCount() {
        return mFeatureds.length;
    }

    public class FeaturedViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ImageView mFeaturedImageView;
        public TextView mFeaturedTitleView;
        public TextView mFeaturedChannel;

        public FeaturedViewHolder(View itemView) {
            super(itemView);

            mFeaturedImageView = (ImageView) itemView.findViewById(R.id.featuredImageView);
            mFeaturedTitleView = (TextView) itemView.findViewById(R.id.featuredTitleView);
            mFeaturedChannel = (TextView) itemView.findViewById(R.id.channelTitleView);


            // The whole card is clickable, not just the poster.
            itemView.setOnClickListener(this);
        }

        public void bindFeatured(Featured featured) {
            // Picasso shows the tvon placeholder while loading and on failure, and scales the
            // poster to 400 by 224 before it is set.
            Picasso.with(mContext)
                    .load(featured.getFeaturedPoster())
                    .error(R.drawable.tvon_placeholder)
                    .placeholder(R.drawable.tvon_placeholder)
                    .resize(400, 224)
                    .into(mFeaturedImageView);

            mFeaturedTitleView.setText(featured.getFeaturedTitle());
            mFeaturedChannel.setText(featured.getFeaturedChannel());
        }

        @Override
        public void onClick(View v) {

            // The tapped card's position selects which Featured entry is copied into preferences.
            int position = getAdapterPosition();

            String movie_channel = mFeatureds[position].getFeaturedChannel();
            String movie_title = mFeatureds[position].getFeaturedTitle();
            String movie_poster = mFeatureds[position].getFeaturedPoster();
            String movie_description = mFeatureds[position].getFeaturedDescription();
            String movie_url = mFeatureds[position].getFeaturedUrl();

            // This is the same "MyPrefs" file the other adapters write to, so these movie keys sit
            // next to the channel keys, and each tap overwrites the previous movie's values.
            mSharedPreferences = v.getContext().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = mSharedPreferences.edit();

            editor.putString(PREF_MOVIE_TITLE_KEY, movie_title);
            editor.putString(PREF_MOVIE_DESC_KEY, movie_description);
            editor.putString(PREF_MOVIE_CHANNEL_KEY, movie_channel);
            editor.putString(PREF_MOVIE_POSTER_KEY, movie_poster);
            editor.putString(PREF_MOVIE_URL_KEY, movie_url);
            // commit writes synchronously, so the five values are stored before the activity is
            // started below.
            editor.commit();

            // The intent is built from the clicked view's context but started through mContext,
            // the context given to the constructor. It carries no extras.
            Intent intent = new Intent(v.getContext(), DetailActivity.class);
            mContext.startActivity(intent);
        }
    }
}
