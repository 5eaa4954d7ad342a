/*
 * Shows a calendar of recorded disruptions and the details for a tapped day. The calendar library
 * calls buildDays for each month it displays. That method reads the month's disruptions from the
 * database and returns cells only for days between the first recorded time
 * (CounterUtils.getFirstTimeLastDrink) and today, each drawn as a drink or no-drink icon. A click
 * on a cell runs updateInfo, which fills the info card from the same database. The toolbar holds a
 * month subtitle that opens a picker of months since the first record, plus buttons that open the
 * activity's disruption dialog and wipe all data.
 */
package app.ui;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.teltano.notdrink.R;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.vrgsoft.calendar.VRCalendarView;

import app.data.DatabaseHelper;
import app.model.Disruption;
import app.util.AppConstants;
import app.util.CounterUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import com.vrgsoft.calendar.VrCalendarDay;

public class ResetsFragment extends BaseFragment implements View.OnClickListener {

    private VRCalendarView calendarView;
    private TextView timeView;
    private TextView infoPrimary;
    private TextView infoSecondary;
    private TextView subtitleView;
    private ImageView infoIcon;
    private Toolbar toolbar;
    private CardView card1;
    private CardView card2;
    private Handler handler = new Handler();

    /**
     * Picker entry holding the shown label plus the year and zero-based Calendar month that
     * onPeriodSelected jumps to.
     */
    class MonthItem {
        String label;
        int year;
        int month;

        MonthItem(String label, int year, int month) {
            this.label = label;
            this.year = year;
            this.month = month;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        return inflater.inflate(R.layout.fragment_resets, container, false);
    }

    /**
     * Runs from the delete dialog's positive button. After the database is cleared, the
     * first-record time is reset to now, so the rebuild through buildDays yields only today's
     * cell; the info card returns to its starting prompt.
     */
    private void resetData(MaterialDialog dialog, DialogAction which) {
        DatabaseHelper db = new DatabaseHelper(getContext());
        db.deleteAll();
        db.close();
        CounterUtils.setFirstTimeLastDrinkNow();
        calendarView.getSettings().updateCalendar();
        infoIcon.setImageResource(R.drawable.logo_small);
        infoPrimary.setText(R.string.choose_interest_day);
        timeView.setVisibility(View.GONE);
        infoSecondary.setVisibility(View.GONE);
    }

    private void setupToolbar() {
        activity.appBar.removeAllViews();
        activity.appBar.getLayoutParams().height = CounterUtils.getCoordinatorHeight();
        View view = activity.getLayoutInflater().inflate(R.layout.toolbar_resets, activity.appBar);
        toolbar = view.findViewById(R.id.toolbar);
        activity.setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(ContextCompat.getColor(activity, R.color.white));
        toolbar.setNavigationIcon(ContextCompat.getDrawable(activity, R.drawable.ic_arrow_back));
        toolbar.setNavigationOnClickListener(this::onBackClicked);
        TextView title = view.findViewById(R.id.tv_title);
        subtitleView = view.findViewById(R.id.tv_sub_title);
        // Both buttons go through onClick, which dispatches on the view id.
        view.findViewById(R.id.btn_reset).setOnClickListener(this);
        view.findViewById(R.id.btn_remove).setOnClickListener(this);
        view.findViewById(R.id.ll_period).setOnClickListener(this::showPeriodPicker);
        title.setText(getString(R.string.calendar_of_disruptions));
        // On first creation calendarView is not yet bound here, so updateTitle returns early;
        // buildDays sets the subtitle once the calendar asks for a month.
        updateTitle();
    }

    /**
     * Only the positive button reaches resetData; cancel just closes the dialog.
     */
    private void showDeleteConfirm() {
        new MaterialDialog.Builder(activity)
                .theme(Theme.DARK)
                .title(R.string.attention)
                .content(R.string.delete_all_breakdown_data)
                .negativeText(R.string.cancel)
                .positiveText(R.string.yes)
                .onPositive(this::resetData)
                .show();
    }

    private void onBackClicked(View v) {
        activity.onBackPressed();
    }

    /**
     * Lists every month from the first record's month through the current month. The first month
     * is added before the loop, so it appears even when it is the current month. Each pass adds
     * one month and keeps it only if it is not after the current year and month, stopping once the
     * calendar passes now. For example, a first record in November and now in February of the next
     * year gives November, December, January and February.
     */
    private void showPeriodPicker(View v) {
        ArrayList<MonthItem> monthList = new ArrayList<>();
        Calendar now = Calendar.getInstance();
        long currentMillis = now.getTimeInMillis();
        int currentYear = now.get(Calendar.YEAR);
        int currentMonth = now.get(Calendar.MONTH);

        now.setTimeInMillis(CounterUtils.getFirstTimeLastDrink());
        monthList.add(toMonthItem(now));
        do {
            now.add(Calendar.MONTH, 1);
            if (now.get(Calendar.YEAR) < currentYear || (currentYear == now.get(Calendar.YEAR) && now.get(Calendar.MONTH) <= currentMonth)) {
                monthList.add(toMonthItem(now));
            }
        } while (now.getTimeInMillis() < currentMillis);
        showPeriodList(monthList);
    }

    /**
     * Linear scan that is true when any disruption in the month falls on that day number.
     */
    private boolean containsDay(ArrayList<Disruption> disruptions, int day) {
        for (Disruption d : disruptions) {
            if (d.day == day) {
                return true;
            }
        }
        return false;
    }

    /**
     * The calendar calls this for each cell, using the month's list captured when buildDays ran.
     */
    private View buildDayView(ArrayList<Disruption> disruptions, int day) {
        ImageView image = new ImageView(activity);
        if (containsDay(disruptions, day)) {
            image.setImageResource(R.drawable.ic_day_drink);
        } else {
            image.setImageResource(R.drawable.ic_day_not_drink);
        }
        return image;
    }

    // Only the days between the first recorded day and today get a cell.
    private List buildDays(Calendar calendar) {
        // The library calls this whenever it shows a month, including after the arrows or
        // moveToDate change it, so the subtitle is refreshed here.
        updateTitle();
        List list = new ArrayList();
        int viewYear = calendar.get(Calendar.YEAR);
        int viewMonth = calendar.get(Calendar.MONTH);
        int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        ArrayList<Disruption> disruptions = loadDisruptions(viewYear, viewMonth);
        Calendar now = Calendar.getInstance();
        int currentYear = now.get(Calendar.YEAR);
        int currentMonth = now.get(Calendar.MONTH);
        int currentDay = now.get(Calendar.DAY_OF_MONTH);
        long millis = CounterUtils.getFirstTimeLastDrink();
        now.clear();
        now.setTimeInMillis(millis);
        int minYear = now.get(Calendar.YEAR);
        int minMonth = now.get(Calendar.MONTH);
        int minDay = now.get(Calendar.DAY_OF_MONTH);
        // startDay and lastDay stay 0 when the viewed month lies wholly before the first record or
        // after today, and the check below then yields no cells.
        int startDay = 0;
        int lastDay = 0;
        // The month of the first record starts at that record's day, for example 20 if it was the
        // 20th; any later month starts at 1.
        if (minYear < viewYear) {
            startDay = 1;
        } else if (minYear == viewYear) {
            if (minMonth < viewMonth) {
                startDay = 1;
            } else if (minMonth == viewMonth) {
                startDay = minDay;
            }
        }
        // The current month ends at today's date and earlier months at their last day; with a
        // first record on the 20th and today the 25th of the same month, the loop makes six cells,
        // 20 to 25.
        if (viewYear < currentYear) {
            lastDay = maxDay;
        } else if (viewYear == currentYear) {
            if (viewMonth < currentMonth) {
                lastDay = maxDay;
            } else if (viewMonth == currentMonth) {
                lastDay = currentDay;
            }
        }
        if (startDay != 0 && lastDay != 0) {
            for (int day = startDay; day <= lastDay; day++) {
                // clear() zeroes the time fields, so each cell's date is midnight of its day.
                now.clear();
                now.set(viewYear, viewMonth, day);
                VrCalendarDay calendarDay = new VrCalendarDay();
                calendarDay.setDate(now.getTime());
                // The loop variable keeps changing, so a per-iteration copy is captured for the
                // deferred view callback.
                int finalDay = day;
                calendarDay.setVRCalendarCustomViewCallback(() -> buildDayView(disruptions, finalDay));
                list.add(calendarDay);
            }
        }
        return list;
    }

    /**
     * Classifies the tapped day by comparing it at 23:58 with the first-record time and with today
     * at 23:59. Because of the late hour, the day of the first record counts as recorded, and
     * today falls below today's 23:59 and counts as past. Any later day reaches the not-yet-come
     * branch.
     */
    private void updateInfo(VrCalendarDay calendarDay) {
        long firstTimeLastDrink = CounterUtils.getFirstTimeLastDrink();
        Calendar selectedTime = Calendar.getInstance();
        selectedTime.setTime(calendarDay.getDate());
        selectedTime.set(Calendar.HOUR_OF_DAY, 23);
        selectedTime.set(Calendar.MINUTE, 58);
        Calendar todayTime = Calendar.getInstance();
        todayTime.set(Calendar.HOUR_OF_DAY, 23);
        todayTime.set(Calendar.MINUTE, 59);
        DateFormat format = new SimpleDateFormat("d MMMM yyyy");
        timeView.setVisibility(View.VISIBLE);
        timeView.setText(format.format(selectedTime.getTime()));
        if (selectedTime.getTimeInMillis() < firstTimeLastDrink) {
            infoPrimary.setText(getString(R.string.not_data) + "!");
            infoSecondary.setVisibility(View.GONE);
            infoIcon.setImageResource(R.drawable.logo_small);
        } else if (selectedTime.getTimeInMillis() < todayTime.getTimeInMillis()) {
            // For a past or current day, the day's disruptions are listed with a sad icon, or a
            // happy message is shown when there are none.
            ArrayList<Disruption> disruptions = loadDisruptionsOnDay(selectedTime.get(Calendar.YEAR), selectedTime.get(Calendar.MONTH), selectedTime.get(Calendar.DAY_OF_MONTH));
            int count = disruptions.size();
            if (count != 0) {
                infoPrimary.setText(getString(R.string.you_drinked) + " " + CounterUtils.formatCountWithUnit(activity, count, AppConstants.ArticleType.ARTICLE_COUNTS));
                infoIcon.setImageResource(R.drawable.ic_sadness);
                infoSecondary.setVisibility(View.VISIBLE);
                infoSecondary.setText(buildDisruptionText(disruptions));
            } else {
                infoPrimary.setText(getString(R.string.day_passed_without_disruption));
                infoSecondary.setVisibility(View.GONE);
                infoIcon.setImageResource(R.drawable.ic_happy);
            }
        } else {
            infoPrimary.setText(getString(R.string.date_not_come));
            infoSecondary.setVisibility(View.GONE);
            infoIcon.setImageResource(R.drawable.logo_small);
        }
    }

    /**
     * Jumps to the first day of the chosen month; updateTitle is also called directly here, not
     * only through buildDays.
     */
    private void onPeriodSelected(ArrayList<MonthItem> list, MaterialDialog dialog, View v, int index, CharSequence text) {
        Calendar calendar = Calendar.getInstance();
        int year = list.get(index).year;
        int month = list.get(index).month;
        calendar.set(year, month, 1);
        calendarView.moveToDate(calendar.getTime());
        updateTitle();
    }

    /**
     * Copies the labels in list order, so the dialog's index maps back to the same MonthItem in
     * onPeriodSelected.
     */
    private void showPeriodList(ArrayList<MonthItem> list) {
        String[] items = new String[list.size()];
        for (MonthItem item : list) {
            items[list.indexOf(item)] = item.label;
        }
        new MaterialDialog.Builder(activity)
                .theme(Theme.DARK)
                .title(R.string.period)
                .items(items)
                .negativeText(R.string.cancel)
                .itemsCallback((dialog, v, index, text) -> onPeriodSelected(list, dialog, v, index, text))
                .show();
    }

    // Turns genitive month names into the nominative form.
    private String fixGrammar(String text) {
        return text
                .replace("ря", "рь")
                .replace("та", "т")
                .replace("ля", "ль")
                .replace("мая", "май")
                .replace("ня", "нь");
    }

    /**
     * Returns early until the calendar view, its title date and the subtitle view all exist, since
     * setupToolbar and buildDays call it as well. The subtitle is the library's hidden title text
     * after fixGrammar, followed by a one-space span that an expand arrow replaces.
     */
    private void updateTitle() {
        if (calendarView == null || calendarView.getTitleCalendarDate() == null || subtitleView == null)
            return;
        SpannableString s = new SpannableString(" ");
        Drawable drawable = ContextCompat.getDrawable(activity, R.drawable.ic_arrow_expand_big);
        if (drawable != null) {
            int iconSize = CounterUtils.dpToPx(activity, 16.0F);
            // Bounds are left 0, top 5dp, right 16dp and bottom 16dp, so the arrow is 16dp wide
            // and 11dp tall, drawn 5dp below the span's baseline origin.
            drawable.setBounds(0, CounterUtils.dpToPx(activity, 5.0F), iconSize, iconSize);
            s.setSpan(new ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BASELINE), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        subtitleView.setText(TextUtils.concat(new SpannableString(fixGrammar(calendarView.getTitleCalendarDate().getText().toString())), s));
    }

    private MonthItem toMonthItem(Calendar c) {
        int year = c.get(Calendar.YEAR);
        // The label is the year, a hyphen and the month name in the default locale, passed through
        // fixGrammar just as the subtitle is.
        String title = year + "-" + c.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault());
        title = fixGrammar(title);
        return new ResetsFragment.MonthItem(title, year, c.get(Calendar.MONTH));
    }

    /**
     * Each query opens its own helper and closes it before returning the list.
     */
    private ArrayList<Disruption> loadDisruptions(int year, int month) {
        DatabaseHelper db = new DatabaseHelper(getContext());
        ArrayList<Disruption> list = db.getDisruptions(year, month);
        db.close();
        return list;
    }

    private ArrayList<Disruption> loadDisruptionsOnDay(int year, int month, int day) {
        DatabaseHelper db = new DatabaseHelper(getContext());
        ArrayList<Disruption> list = db.getDisruptionsOnDay(year, month, day);
        db.close();
        return list;
    }

    /**
     * Builds the secondary info text. A single disruption gets no heading, while several each get
     * a numbered heading, and every entry after the first is preceded by an extra line break. The
     * reason block is skipped when the reason is empty; the lost-progress block always follows,
     * with its values in styled text.
     */
    private Spanned buildDisruptionText(ArrayList<Disruption> list) {
        Spanned s = new SpannableString("");
        int count = list.size();
        for (int i = 0; i < count; i++) {
            Disruption d = list.get(i);
            if (count > 1) {
                if (i != 0) {
                    s = (Spanned) TextUtils.concat(s, "\n");
                }
                s = (Spanned) TextUtils.concat(s, "\n" + getString(R.string.disruption) + " №" + (i + 1) + "\n");
            }
            if (!d.reason.isEmpty()) {
                s = (Spanned) TextUtils.concat(s, "\n" + getString(R.string.reason_for_disruption) + ":\n", styleText(d.reason + "\n"));
            }
            s = (Spanned) TextUtils.concat(s, "\n" + getString(R.string.lost_progress) + ":\n", styleText(
                    getString(R.string.lost_progress_not_drink_time) + ": " + d.notDrinkTime + "\n" +
                            getString(R.string.lost_progress_econom_money) + ": " + d.economyMoney + "\n" +
                            getString(R.string.lost_progress_not_drink_alc) + ": " + d.notDrinkAlc));
        }
        return s;
    }

    /**
     * Applies a 14dp absolute text size and italics over the whole string.
     */
    private Spannable styleText(String s) {
        SpannableString spannable = new SpannableString(s);
        spannable.setSpan(new AbsoluteSizeSpan(CounterUtils.dpToPx(activity, 14.0F)), 0, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new StyleSpan(Typeface.ITALIC), 0, spannable.length(), 0);
        return spannable;
    }

    public static ResetsFragment newInstance() {
        return new ResetsFragment();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupToolbar();
        card1 = view.findViewById(R.id.card_1);
        card2 = view.findViewById(R.id.card_2);
        calendarView = view.findViewById(R.id.vr_calendar_view);
        timeView = view.findViewById(R.id.tv_time);
        infoPrimary = view.findViewById(R.id.tv_info_1);
        infoSecondary = view.findViewById(R.id.tv_info_2);
        infoIcon = view.findViewById(R.id.iv_info);
        // The library's own title and weekday header are hidden because the month name is shown in
        // the toolbar subtitle instead.
        calendarView.getTitleLayout().setVisibility(View.GONE);
        calendarView.getWeekDaysHeader().setVisibility(View.GONE);
        calendarView.getPreviousMonthImageButton().setColorFilter(Color.WHITE);
        calendarView.getNextMonthImageButton().setColorFilter(Color.WHITE);
        calendarView.getTitleLayout().setVisibility(View.GONE);
        calendarView.getWeekDaysHeader().setVisibility(View.GONE);
        calendarView.getPreviousMonthImageButton().setColorFilter(Color.WHITE);
        calendarView.getNextMonthImageButton().setColorFilter(Color.WHITE);
        // buildDays supplies each month's cells and updateInfo handles taps on them.
        calendarView.getSettings().setVRCalendarMonthCallback(this::buildDays);
        calendarView.getSettings().setOnCalendarClickListener(this::updateInfo);
        // Runs after the cards are bound, because applyTheme uses them without null checks.
        applyTheme(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_reset:
                // Hands off to the activity's disruption dialog.
                activity.showDisruptionDialog(false);
                break;
            case R.id.btn_remove:
                showDeleteConfirm();
                break;
        }
    }

    /**
     * The toolbar may be null and is checked, but the cards are not, so this must follow the view
     * lookups in onViewCreated.
     */
    @Override
    protected void applyTheme(boolean animate) {
        super.applyTheme(animate);
        if (toolbar != null)
            toolbar.setBackgroundColor(backgroundColor);
        card1.setCardBackgroundColor(cardColor);
        card2.setCardBackgroundColor(cardColor);
    }

    @Override
    public void onPause() {
        super.onPause();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Makes the calendar run buildDays again for the shown month, so new database rows appear;
     * this needs the view to have been created.
     */
    public void resetCalendar() {
        calendarView.getSettings().updateCalendar();
    }
}
