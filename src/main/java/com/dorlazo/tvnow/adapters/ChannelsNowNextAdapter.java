/*
 * Feeds a RecyclerView with a channel's now-and-next schedule from a ChannelNowNext array.
 * getItemViewType returns the position itself, so only position 0 gets type 0 and is inflated as
 * the large live-now tile bound by ChannelsNowNextHolder. Every other position gets its own
 * nonzero type and is inflated as a smaller upcoming tile bound by ChannelsNextHolder.
 * onBindViewHolder picks its cast from the holder's view type, so it depends on onCreateViewHolder
 * having built the matching subclass for that type. Tapping the play icon on the live tile asks
 * the hosting ChannelActivity to show an interstitial ad.
 */
package com.dorlazo.tvnow.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlazo.tvnow.R;
import com.dorlazo.tvnow.data.ChannelNowNext;
import com.dorlazo.tvnow.ui.ChannelActivity;
import com.squareup.picasso.Picasso;

public class ChannelsNowNextAdapter extends RecyclerView.Adapter<ChannelsNowNextAdapter.ViewHolder> {

    public static final String TAG = ChannelsNowNextAdapter.class.getSimpleName();

    /**
     * Indexed by position in onBindViewHolder; its first element always feeds the live-now tile.
     */
    private ChannelNowNext[] mChannelNowNexts;
    Context mContext;

    public static final String MyPREFERENCES = "MyPrefs";

    public static final String PREF_CHANNEL_ID_KEY = "CHANNEL_ID_KEY";

    SharedPreferences mSharedPreferences;

    Integer channel_id;

    String countryCode, simSerial;

    public ChannelsNowNextAdapter(Context context, ChannelNowNext[] channelNowNexts) {
        mChannelNowNexts = channelNowNexts;
        mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType here equals the item position, as set by getItemViewType.
        System.out.println("getView " + viewType + " ");

        View itemView;

        // Type 0 is produced only for position 0, so the first item alone gets the live-now layout
        // and holder.
        if (viewType == 0) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.livenow_tile, parent, false);
            return new ChannelsNowNextHolder(itemView);
        } else {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.upcoming_tile, parent, false);
            return new ChannelsNextHolder(itemView);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The cast holds only because onCreateViewHolder returns a ChannelsNowNextHolder exactly
        // for type 0. Changing one branch without the other would throw a ClassCastException.
        if (holder.getItemViewType() == 0) {
            ChannelsNowNextHolder nowHolder = (ChannelsNowNextHolder) holder;
            nowHolder.bindNowNext(mChannelNowNexts[position]);
        } else {
            ChannelsNextHolder nextHolder = (ChannelsNextHolder) holder;
            nextHolder.bindNext(mChannelNowNexts[position]);
        }

    }

    @Override
    public int getItemCount() {
        // The length counts the live tile together with every upcoming tile, e.g. an array of 5
        // gives one live tile and four upcoming ones.
        return mChannelNowNexts.length;
    }

    /**
     * Inner, not static, so it can reach mContext both for Picasso and for the click handler.
     */
    public class ChannelsNowNextHolder extends ViewHolder implements View.OnClickListener {

        public ImageView mOnAirImageView;
        public TextView mLiveNowLabel;
        public TextView mShowDurationLabel;
        public TextView mShowNameLabel;
        public TextView mShowDescriptionLabel;
        public ImageView mPlayIconImageView;

        public ChannelsNowNextHolder(View itemView) {
            super(itemView);

            mOnAirImageView = (ImageView) itemView.findViewById(R.id.onAirImageView);
            mPlayIconImageView = (ImageView) itemView.findViewById(R.id.playIconImageView);
            mLiveNowLabel = (TextView) itemView.findViewById(R.id.liveNowLabel);
            mShowDurationLabel = (TextView) itemView.findViewById(R.id.showDurationLabel);
            mShowNameLabel = (TextView) itemView.findViewById(R.id.showNameLabel);
            mShowDescriptionLabel = (TextView) itemView.findViewById(R.id.showDescriptionLabel);


            // Only the play icon listens for taps, not the whole tile.
            mPlayIconImageView.setOnClickListener(this);

        }

        public void bindNowNext(ChannelNowNext channelNowNext) {
            Picasso.with(mContext)
                    .load(channelNowNext.getShowPoster())
                    .error(R.drawable.placeholder)
                    .placeholder(R.drawable.placeholder)
                    .resize(280, 150)
                    .into(mOnAirImageView);

            // The duration is shown as a number followed by a suffix, e.g. a value of 30 displays
            // as "30 mins".
            mShowDurationLabel.setText(channelNowNext.getShowDuration() + " mins");

            mShowNameLabel.setText(channelNowNext.getShowName());
            mShowDescriptionLabel.setText(channelNowNext.getShowDescription());

        }

        @Override
        public void onClick(View v) {
            // The adapter accepts any Context. The ad is requested only when that context is a
            // ChannelActivity; otherwise the tap does nothing.
            if (mContext instanceof ChannelActivity) {
                ((ChannelActivity) mContext).showInterAd();
            }
        }
    }

    /**
     * Upcoming tile with no click listener. bindNext fills only its poster, name and duration
     * label.
     */
    public class ChannelsNextHolder extends ViewHolder {

        public ImageView mNextShowImageView;
        public TextView mNextShowLabel;
        public TextView mShowDetailLabel;
        public TextView mOnNextLabel;

        public ChannelsNextHolder(View itemView) {
            super(itemView);

            mNextShowImageView = (ImageView) itemView.findViewById(R.id.nextShowImageView);
            mNextShowLabel = (TextView) itemView.findViewById(R.id.nextShowLabel);
            mShowDetailLabel = (TextView) itemView.findViewById(R.id.showDetailLabel);
            mOnNextLabel = (TextView) itemView.findViewById(R.id.onNextLabel);

        }

        public void bindNext(ChannelNowNext channelNowNext) {
            Picasso.with(mContext)
                    .load(channelNowNext.getShowPoster())
                    .error(R.drawable.placeholder)
                    .placeholder(R.drawable.placeholder)
                    .resize(80, 50)
                    .into(mNextShowImageView);

            // On this tile the detail label carries the duration, not a description, in the same
            // "N mins" form.
            mShowDetailLabel.setText(channelNowNext.getShowDuration() + " mins");

           mNextShowLabel.setText(channelNowNext.getShowName());

        }
    }

    private String getSimCountry() {
        TelephonyManager phoneMgr = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        countryCode = phoneMgr.getNetworkCountryIso();
        return simSerial;
    }

    private void geoError() {
        Toast.makeText(mContext, "Sorry this content is currently unavailable in your region", Toast.LENGTH_LONG).show();
    }

    /**
     * Common base type, so the adapter can be declared on one holder class while it creates two
     * kinds of tiles.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {


        public ViewHolder(View itemView) {
            super(itemView);

        }
    }

    @Override
    public int getItemViewType(int position) {
        // Each position becomes its own view type, so RecyclerView reuses a holder only for an
        // item at the same position. Position 0 maps to the live-now tile and every other position
        // to an upcoming tile.
        return position;
    }

}
