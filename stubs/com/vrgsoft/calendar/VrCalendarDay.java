package com.vrgsoft.calendar;

import android.view.View;

import java.util.Date;

/**
 * Stand-in for the day of com.vrgsoft.calendar, which no registry serves: a date and the callback
 * that draws its cell.
 */
public class VrCalendarDay {
    public interface VRCalendarCustomViewCallback {
        View createView();
    }

    private Date date;
    private VRCalendarCustomViewCallback customViewCallback;

    public void setDate(Date date) {
        this.date = date;
    }

    public Date getDate() {
        return date;
    }

    public void setVRCalendarCustomViewCallback(VRCalendarCustomViewCallback callback) {
        this.customViewCallback = callback;
    }

    VRCalendarCustomViewCallback getCustomViewCallback() {
        return customViewCallback;
    }
}
