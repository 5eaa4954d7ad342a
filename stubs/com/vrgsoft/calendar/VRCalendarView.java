/*
 * Builds a vertical calendar from a title row with previous and next month buttons, a fixed
 * Monday-first weekday header and a grid of week rows. drawMonth redraws the calendar when the
 * view is attached, on each month move, when the month callback is set and on updateCalendar.
 * drawMonth asks the callback, if one is set, for the month's days. It leaves (DAY_OF_WEEK + 5) %
 * 7 blank cells, so a month that starts on Sunday (1) gets 6, and pads the last row to seven
 * cells. Each day cell shows the matching day's custom view beneath its number. A tap passes the
 * click listener that day, or a new day that holds only the date.
 */
package com.vrgsoft.calendar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for com.vrgsoft.calendar.VRCalendarView, which no registry serves: a month grid with a
 * title and arrows to the previous and next month. Each day's cell shows the view that the month
 * callback's day gives for it; a tap reports the day.
 */
public class VRCalendarView extends LinearLayout {

    public interface VRCalendarMonthCallback {
        List getDays(Calendar month);
    }

    public interface OnCalendarClickListener {
        void onClick(VrCalendarDay day);
    }

    public class Settings {
        private VRCalendarMonthCallback monthCallback;
        private OnCalendarClickListener clickListener;

        /**
         * Draws the month with the callback at once, since a fragment sets it after its view is
         * attached.
         */
        public void setVRCalendarMonthCallback(VRCalendarMonthCallback callback) {
            monthCallback = callback;
            drawMonth();
        }

        public void setOnCalendarClickListener(OnCalendarClickListener listener) {
            clickListener = listener;
        }

        public void updateCalendar() {
            drawMonth();
        }
    }

    private final Settings settings = new Settings();
    private final Calendar month = Calendar.getInstance();
    private final LinearLayout titleLayout;
    private final LinearLayout weekDaysHeader;
    private final LinearLayout grid;
    private final TextView titleCalendarDate;
    private final ImageButton previousMonthImageButton;
    private final ImageButton nextMonthImageButton;

    public VRCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        month.set(Calendar.DAY_OF_MONTH, 1);
        titleLayout = new LinearLayout(context);
        previousMonthImageButton = new ImageButton(context);
        previousMonthImageButton.setImageResource(android.R.drawable.ic_media_previous);
        previousMonthImageButton.setOnClickListener(v -> moveMonths(-1));
        titleCalendarDate = new TextView(context);
        titleCalendarDate.setGravity(Gravity.CENTER);
        titleCalendarDate.setTextColor(Color.WHITE);
        nextMonthImageButton = new ImageButton(context);
        nextMonthImageButton.setImageResource(android.R.drawable.ic_media_next);
        nextMonthImageButton.setOnClickListener(v -> moveMonths(1));
        titleLayout.addView(previousMonthImageButton);
        titleLayout.addView(titleCalendarDate, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        titleLayout.addView(nextMonthImageButton);
        addView(titleLayout);
        weekDaysHeader = new LinearLayout(context);
        String[] names = {"Пн", "Вт", "Ср", "Чт", "Пт", "Сб", "Вс"};
        for (String name : names) {
            TextView day = new TextView(context);
            day.setText(name);
            day.setGravity(Gravity.CENTER);
            weekDaysHeader.addView(day, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        addView(weekDaysHeader);
        grid = new LinearLayout(context);
        grid.setOrientation(VERTICAL);
        addView(grid);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        drawMonth();
    }

    public Settings getSettings() {
        return settings;
    }

    public TextView getTitleCalendarDate() {
        return titleCalendarDate;
    }

    public LinearLayout getTitleLayout() {
        return titleLayout;
    }

    public LinearLayout getWeekDaysHeader() {
        return weekDaysHeader;
    }

    public ImageButton getPreviousMonthImageButton() {
        return previousMonthImageButton;
    }

    public ImageButton getNextMonthImageButton() {
        return nextMonthImageButton;
    }

    public void moveToDate(Date date) {
        month.setTime(date);
        month.set(Calendar.DAY_OF_MONTH, 1);
        drawMonth();
    }

    private void moveMonths(int count) {
        month.add(Calendar.MONTH, count);
        drawMonth();
    }

    private void drawMonth() {
        titleCalendarDate.setText(new SimpleDateFormat("LLLL yyyy", Locale.getDefault()).format(month.getTime()));
        List days = settings.monthCallback == null ? null : settings.monthCallback.getDays((Calendar) month.clone());
        grid.removeAllViews();
        int firstCell = (month.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        int dayCount = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        LinearLayout row = null;
        for (int cell = 0; cell < firstCell + dayCount; cell++) {
            if (cell % 7 == 0) {
                row = new LinearLayout(getContext());
                grid.addView(row);
            }
            FrameLayout frame = new FrameLayout(getContext());
            row.addView(frame, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            if (cell >= firstCell) {
                bindDay(frame, cell - firstCell + 1, days);
            }
        }
        if (row != null) {
            while (row.getChildCount() < 7) {
                row.addView(new View(getContext()), new LayoutParams(0, 0, 1));
            }
        }
    }

    private void bindDay(FrameLayout frame, int dayOfMonth, List days) {
        Calendar date = (Calendar) month.clone();
        date.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        VrCalendarDay day = null;
        if (days != null) {
            for (Object item : days) {
                Calendar itemDate = Calendar.getInstance();
                itemDate.setTime(((VrCalendarDay) item).getDate());
                if (itemDate.get(Calendar.DAY_OF_YEAR) == date.get(Calendar.DAY_OF_YEAR)
                        && itemDate.get(Calendar.YEAR) == date.get(Calendar.YEAR)) {
                    day = (VrCalendarDay) item;
                }
            }
        }
        if (day != null && day.getCustomViewCallback() != null) {
            frame.addView(day.getCustomViewCallback().createView());
        }
        TextView number = new TextView(getContext());
        number.setText(String.valueOf(dayOfMonth));
        number.setGravity(Gravity.CENTER);
        frame.addView(number, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        if (day == null) {
            day = new VrCalendarDay();
            day.setDate(date.getTime());
        }
        VrCalendarDay tapped = day;
        frame.setOnClickListener(v -> {
            if (settings.clickListener != null) settings.clickListener.onClick(tapped);
        });
    }
}
