/*
 * Holds one long time value and renders it as a short day label.
 */
package com.dorlazo.tvnow.data;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class DayDate {

    private long mTime;

    public long getTime() {
        return mTime;
    }

    public void setTime(long time) {
        mTime = time;
    }

    public String getDayOfWeek (){
        // Gives a short weekday and a zero-padded day, e.g. "Mon 05" in English. The formatter
        // reads the long as epoch milliseconds.
        SimpleDateFormat dateFormat = new SimpleDateFormat("EE dd");
        dateFormat.setTimeZone(TimeZone.getDefault());
        return dateFormat.format(getTime());
    }
}
