/*
 * Supplies list rows for an AdapterView from a fixed array of Channels. Each row shows a channel
 * logo loaded through Picasso, plus the channel name and description. getView inflates the layout
 * only when no recycled convertView is passed in, caches the three child views in a ViewHolder
 * stored as the view's tag, and otherwise reads that tag back, so the setTag and getTag branches
 * must stay in step.
 */
package com.dorlazo.tvnow.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlazo.tvnow.R;
import com.dorlazo.tvnow.data.Channels;
import com.squareup.picasso.Picasso;

public class ChannelsAdapter extends BaseAdapter {

    Context mContext;
    /**
     * Indexed directly by row position in getItem and getView, so it must be non-null and must
     * match what getCount reports.
     */
    Channels[] mChannels;

    public ChannelsAdapter(Context context, Channels[] channels) {
        mContext = context;
        mChannels = channels;
    }

    @Override
    public int getCount() {
        // The array length fixes the row count, so an empty array produces no rows.
        return mChannels.length;
    }

    @Override
    public Object getItem(int i) {
        return mChannels[i];
    }

    @Override
    public long getItemId(int i) {
        return 0;

    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        System.out.println("getView " + i + " " + convertView);
        ViewHolder holder;
        if (convertView == null) {
            // Inflating with a null parent means the root layout parameters from the XML are not
            // resolved against the list.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.channels_list_item, null);
            holder = new ViewHolder();
            holder.channelImageView = (ImageView) convertView.findViewById(R.id.channelImageView);
            holder.channelNameLabel = (TextView) convertView.findViewById(R.id.channelNameLabel);
            holder.channelDetailLabel = (TextView) convertView.findViewById(R.id.showDetailLabel);
            convertView.setTag(holder);
        } else {
            // A recycled row already carries the holder set in the branch above, so its child
            // views are reused without another lookup.
            holder = (ViewHolder) convertView.getTag();
        }

        Channels channels = mChannels[i];

        // Picasso shows the placeholder until the logo arrives, falls back to it on error, and
        // scales the image to 60 by 40 pixels. On a recycled row the new request replaces the one
        // made for the earlier item.
        Picasso.with(mContext)
                .load(channels.getChannelsPoster())
                .error(R.drawable.placeholder)
                .placeholder(R.drawable.placeholder)
                .resize(60,40)
                .into(holder.channelImageView);

        holder.channelNameLabel.setText(channels.getChannelName());
        holder.channelDetailLabel.setText(channels.getChannelsDescription());

        return convertView;
    }

    /**
     * Static, so it keeps no reference to the adapter; one instance lives on each inflated row as
     * its tag.
     */
    private static class ViewHolder {
        ImageView channelImageView;
        TextView channelNameLabel;
        TextView channelDetailLabel;
    }
}
