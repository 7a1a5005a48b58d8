/*
 * Lists the days of the TV guide in a RecyclerView, one label per MyDayDate in the list passed in.
 * A row's text depends on its adapter position as well as its data: the first two rows read
 * "Today" and "Tomorrow", and later rows show the item's own day title.
 */
package com.dorlazo.tvnow.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorlazo.tvnow.R;
import com.dorlazo.tvnow.data.MyDayDate;

import java.util.ArrayList;

public class DayNameAdapter extends RecyclerView.Adapter<DayNameAdapter.DayNameViewHolder> {

    ArrayList<MyDayDate> mDayDates;

    public DayNameAdapter(ArrayList<MyDayDate> dayDates) {
        mDayDates = dayDates;
    }

    @Override
    public DayNameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.tvguide_list_item,parent,false);
        return new DayNameViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(DayNameViewHolder holder, int position) {
        // The list is read by position, so it must not change without notifying the adapter.
        holder.bindDayDate(mDayDates.get(position));

    }

    @Override
    public int getItemCount() {
        return mDayDates.size();
    }

    public class DayNameViewHolder extends RecyclerView.ViewHolder {
        public TextView mLabel;

        public DayNameViewHolder(View itemView) {
            super(itemView);
            mLabel = (TextView) itemView.findViewById(R.id.tvGuideDayLabel);
        }

        public void bindDayDate(MyDayDate dayDate ) {
            // The label is chosen from the holder's adapter position, which must match the
            // position being bound. For example, index 0 shows "Today" whatever its title is,
            // while index 2 shows dayDate.getDayTitle().
            int position = this.getAdapterPosition();

            if (position == 0) {
                mLabel.setText("Today");
            } else if (position == 1) {
                mLabel.setText("Tomorrow");
            } else {
                mLabel.setText(dayDate.getDayTitle());
            }

        }
    }
}
