/*
 * Lists channels in a RecyclerView from a Channels array, each row showing a logo, name and
 * description. A tap on a row writes that channel's name, URL, GA value and three ad fields into
 * the "MyPrefs" preferences under the PREF_CHANNEL_* keys, commits them, and starts
 * ChannelActivity. The intent carries no extras, so the chosen channel reaches that screen only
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
import com.dorlazo.tvnow.data.Channels;
import com.dorlazo.tvnow.ui.ChannelActivity;
import com.squareup.picasso.Picasso;

public class TVChannelsAdapter extends RecyclerView.Adapter<TVChannelsAdapter.TVChannelsViewHolder> {

    Context mContext;
    /**
     * Indexed by position both for binding and for reading the tapped channel, so it must match
     * the items the RecyclerView shows.
     */
    Channels[] mChannels;

    public static final String MyPREFERENCES = "MyPrefs";

    public static final String PREF_CHANNEL_NAME_KEY = "CHANNEL_NAME_KEY";
    public static final String PREF_CHANNEL_URL_KEY = "CHANNEL_URL_KEY";
    public static final String PREF_CHANNEL_GA_KEY = "CHANNEL_GA_KEY";
    public static final String PREF_CHANNEL_AD_STATUS_KEY = "CHANNEL_AD_STATUS_KEY";
    public static final String PREF_CHANNEL_AD_UNIT_KEY = "CHANNEL_AD_UNIT_KEY";
    public static final String PREF_CHANNEL_AD_UNIT_INT_KEY = "CHANNEL_AD_UNIT_INT_KEY";

    SharedPreferences mSharedPreferences;

    public TVChannelsAdapter(Context context, Channels[] channels) {
        mContext = context;
        mChannels = channels;
    }

    @Override
    public TVChannelsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent but not attached, so the row's layout parameters come from the
        // RecyclerView without adding it twice.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.channels_list_item, parent, false);
        return new TVChannelsViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(TVChannelsViewHolder holder, int position) {
        // to access the holder class
        holder.bindTVChannels(mChannels[position]);

    }

    @Override
    public int getItemCount() {
        return mChannels.length;
    }

    public class TVChannelsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ImageView mChannelImageView;
        public TextView mChannelNameLabel;
        public TextView mChannelDetailLabel;

        public TVChannelsViewHolder(View itemView) {
            super(itemView);

            mChannelImageView = (ImageView) itemView.findViewById(R.id.channelImageView);
            mChannelNameLabel = (TextView) itemView.findViewById(R.id.channelNameLabel);
            mChannelDetailLabel = (TextView) itemView.findViewById(R.id.showDetailLabel);

            itemView.setOnClickListener(this);

        }

        public void bindTVChannels(Channels channels) {
            // The logo is scaled to 60 by 40, with the placeholder shown while loading and on
            // failure.
            Picasso.with(mContext)
                    .load(channels.getChannelsPoster())
                    .error(R.drawable.placeholder)
                    .placeholder(R.drawable.placeholder)
                    .resize(60, 40)
                    .into(mChannelImageView);

            mChannelNameLabel.setText(channels.getChannelName());
            mChannelDetailLabel.setText(channels.getChannelsDescription());
        }

        @Override
        public void onClick(View v) {

            // The tapped row's position picks which Channels entry is copied into preferences.
            int pos = getAdapterPosition();

            String channel_name = mChannels[pos].getChannelName();
            String channel_url = mChannels[pos].getChannelsUrl();
            String channel_ga = mChannels[pos].getChannelGa();
            String channel_ad_status = mChannels[pos].getAdStatus();
            String channel_ad_unit = mChannels[pos].getAdUnit();
            String channel_ad_unit_int = mChannels[pos].getAdUnitInt();

            // Each tap overwrites the previous channel's six values under the same keys in the
            // shared "MyPrefs" file.
            mSharedPreferences = v.getContext().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = mSharedPreferences.edit();

            editor.putString(PREF_CHANNEL_NAME_KEY, channel_name);
            editor.putString(PREF_CHANNEL_URL_KEY, channel_url);
            editor.putString(PREF_CHANNEL_GA_KEY, channel_ga);
            editor.putString(PREF_CHANNEL_AD_STATUS_KEY, channel_ad_status);
            editor.putString(PREF_CHANNEL_AD_UNIT_KEY, channel_ad_unit);
            editor.putString(PREF_CHANNEL_AD_UNIT_INT_KEY, channel_ad_unit_int);
            // commit writes synchronously, so all six values are stored before ChannelActivity is
            // started.
            editor.commit();

            // The intent is built on the application context but launched through mContext, the
            // context given to the constructor.
            Intent intent = new Intent(v.getContext().getApplicationContext(), ChannelActivity.class);
            mContext.startActivity(intent);
        }
    }
}
