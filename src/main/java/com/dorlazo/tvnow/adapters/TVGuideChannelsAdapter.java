/*
 * Shows the channel strip of the TV guide in a RecyclerView from a TVGuideChannels array and keeps
 * one item marked as selected. selectedPos starts at 0, so the first channel is highlighted before
 * any tap. onBindViewHolder sets each row's selected state from selectedPos, and a tap refreshes
 * the old and new positions so the highlight moves. The Context for Picasso comes from the first
 * parent seen in onCreateViewHolder, because the constructor takes none, so binding depends on a
 * holder having been created first.
 */
package com.dorlazo.tvnow.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlazo.tvnow.R;
import com.dorlazo.tvnow.data.TVGuideChannels;
import com.squareup.picasso.Picasso;

public class TVGuideChannelsAdapter extends RecyclerView.Adapter<TVGuideChannelsAdapter.GuideChannelHolder> {

    public static final String MyPREFERENCES = "MyPrefs";

    public static final String PREF_TV_GUIDE_CHANNEL_TITLE = "TV_GUIDE_CHANNEL_TITLE_KEY";

    Context mContext;
    private TVGuideChannels[] mTVGuideChannelses;

    SharedPreferences mSharedPreferences;
    /**
     * Only one index is tracked, so at most one row is selected at a time.
     */
    private int selectedPos = 0;

    public TVGuideChannelsAdapter(TVGuideChannels[] tvGuideChannelses) {
        mTVGuideChannelses = tvGuideChannelses;
    }

    @Override
    public GuideChannelHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // the constructor takes no context, so Picasso needs one from the parent
        if (mContext == null) {
            mContext = parent.getContext();
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tvguide_channel_list_item, parent, false);
        return new GuideChannelHolder(view);
    }

    @Override
    public void onBindViewHolder(GuideChannelHolder holder, int position) {

        holder.bindGuideChannels(mTVGuideChannelses[position]);

        // Setting the state on every bind also clears the highlight on a recycled row that
        // previously held it.
        holder.itemView.setSelected(selectedPos == position);

    }

    @Override
    public int getItemCount() {
        return mTVGuideChannelses.length;
    }

    public class GuideChannelHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ImageView mGuideImageView;
        public TextView mGuideLabelView;

        public GuideChannelHolder(View itemView) {
            super(itemView);

            mGuideImageView = (ImageView) itemView.findViewById(R.id.tvGuidechannelImageView);
            mGuideLabelView = (TextView) itemView.findViewById(R.id.tvGuidechannelNameLabel);

            itemView.setOnClickListener(this);

        }

        public void bindGuideChannels(TVGuideChannels tvGuideChannels) {
            Picasso.with(mContext)
                    .load(tvGuideChannels.getTVGuideChannelPoster())
                    .error(R.drawable.placeholder)
                    .placeholder(R.drawable.placeholder)
                    .resize(45, 25)
                    .into(mGuideImageView);

            // The name label is blanked on every bind, so only the logo identifies the channel in
            // the strip.
            mGuideLabelView.setText("");
        }

        @Override
        public void onClick(View v) {

            int pos = getAdapterPosition();

            // move the selection highlight to the clicked item
            notifyItemChanged(selectedPos);
            // The old position is refreshed before selectedPos changes and the new one after, so
            // both rows rebind with the updated value. For example, with the highlight on 0, a tap
            // on row 3 rebinds row 0 as unselected and row 3 as selected.
            selectedPos = getLayoutPosition();
            notifyItemChanged(selectedPos);

            // The logged name uses the adapter position, while the selection uses the layout
            // position; the two can differ while an update is pending.
            Log.v("ITEM CLICKED","item cliked is: "+mTVGuideChannelses[pos].getTVGuideChannelName());

        }
    }
}
