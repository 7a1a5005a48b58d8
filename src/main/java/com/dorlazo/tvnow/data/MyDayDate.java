/*
 * Pairs a day title with a boxed time. The constructor sets both, and setters can change them
 * later.
 */
package com.dorlazo.tvnow.data;

public class MyDayDate {
    String dayTitle;
    /**
     * A boxed Long, so it may hold null.
     */
    Long mTime;

    public MyDayDate(String day, Long time) {
        dayTitle = day;
        mTime = time;
    }

    public String getDayTitle() {
        return dayTitle;
    }

    public void setDayTitle(String dayTitle) {
        this.dayTitle = dayTitle;
    }

    public Long getTime() {
        return mTime;
    }

    public void setTime(Long time) {
        mTime = time;
    }
}
