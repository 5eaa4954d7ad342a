package me.arulnadhan.bottomsheet;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for me.arulnadhan.bottomsheet.IntentPickerSheetView, which no registry serves: a sheet
 * with a title and one row for each activity that takes the intent (filtered and sorted as set),
 * followed by the mixed-in entries. A tap on a row reports its entry.
 */
public class IntentPickerSheetView extends LinearLayout {

    public interface OnIntentPickedListener {
        void onIntentPicked(ActivityInfo activityInfo);
    }

    public interface Filter {
        boolean include(ActivityInfo info);
    }

    public static class ActivityInfo {
        public final Drawable icon;
        public final String label;
        public final ComponentName componentName;

        public ActivityInfo(Drawable icon, String label, Context context, Class<?> clazz) {
            this(icon, label, new ComponentName(context, clazz.getName()));
        }

        ActivityInfo(Drawable icon, String label, ComponentName componentName) {
            this.icon = icon;
            this.label = label;
            this.componentName = componentName;
        }

        public Intent getConcreteIntent(Intent intent) {
            Intent concrete = new Intent(intent);
            concrete.setComponent(componentName);
            return concrete;
        }
    }

    private final Intent intent;
    private final OnIntentPickedListener listener;
    private final TextView titleView;
    private Filter filter;
    private Comparator<ActivityInfo> sortMethod;
    private List<ActivityInfo> mixins = Collections.emptyList();

    public IntentPickerSheetView(Context context, Intent intent, String title, OnIntentPickedListener listener) {
        super(context);
        this.intent = intent;
        this.listener = listener;
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        titleView = new TextView(context);
        titleView.setText(title);
        titleView.setPadding(32, 32, 32, 16);
        addView(titleView);
        showEntries();
    }

    public void setFilter(Filter filter) {
        this.filter = filter;
        showEntries();
    }

    public void setSortMethod(Comparator<ActivityInfo> sortMethod) {
        this.sortMethod = sortMethod;
        showEntries();
    }

    public void setMixins(List<ActivityInfo> mixins) {
        this.mixins = mixins;
        showEntries();
    }

    /**
     * The entries as shown: the matching activities, then the mixins.
     */
    public List<ActivityInfo> getEntries() {
        PackageManager manager = getContext().getPackageManager();
        List<ActivityInfo> entries = new ArrayList<>();
        for (ResolveInfo info : manager.queryIntentActivities(intent, 0)) {
            ActivityInfo entry = new ActivityInfo(info.loadIcon(manager), String.valueOf(info.loadLabel(manager)),
                    new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
            if (filter == null || filter.include(entry)) entries.add(entry);
        }
        if (sortMethod != null) Collections.sort(entries, sortMethod);
        entries.addAll(mixins);
        return entries;
    }

    /**
     * Lays the entries out as one vertical list of text rows under the title, where the library's
     * picker shows them in a grid.
     */
    private void showEntries() {
        removeViews(1, getChildCount() - 1);
        for (ActivityInfo entry : getEntries()) {
            TextView row = new TextView(getContext());
            row.setText(entry.label);
            row.setPadding(32, 24, 32, 24);
            row.setCompoundDrawablesWithIntrinsicBounds(entry.icon, null, null, null);
            row.setOnClickListener(v -> listener.onIntentPicked(entry));
            addView(row);
        }
    }
}
