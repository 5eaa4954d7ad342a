/*
 * Draws every instance of the counter widget with the same image from CounterUtils and one tap
 * action. A tap either sends action_next_counter back to this provider, which advances the stored
 * counter and redraws, or opens LaunchActivity. The choice between the two is made by a boolean
 * preference that is read on each redraw.
 */
package com.teltano.notdrink.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.teltano.notdrink.R;
import com.teltano.notdrink.app.App;
import com.teltano.notdrink.ui.activity.LaunchActivity;

import app.util.AppConstants;
import app.util.CounterUtils;

/**
 * The home-screen widget of the counters. A tap shows the next counter switched on, or opens the
 * app, as "action_next_counter" says; "action_update" redraws it.
 */
public class WidgetCounters extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager manager, int[] ids) {
        for (int id : ids) {
            manager.updateAppWidget(id, views(context));
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Standard widget broadcasts go through super, which calls onUpdate.
        super.onReceive(context, intent);
        if ("action_next_counter".equals(intent.getAction())) {
            int counter = CounterUtils.getWidgetCounter();
            // Tries the following counters in turn and, at i = 3, the current one; the first that
            // is switched on is stored. Example: with current 2, counter 0 off and counter 1 on,
            // it tries 0 and then stores 1. When all are off, nothing changes.
            for (int i = 1; i <= 3; i++) {
                int next = (counter + i) % 3;
                // A counter with no stored switch counts as on.
                if (App.preferences.getBoolean(AppConstants.checkCounterKeys[next], true)) {
                    App.preferencesEditor.putInt("widget_current_counter", next).commit();
                    break;
                }
            }
        }
        if ("action_next_counter".equals(intent.getAction()) || "action_update".equals(intent.getAction())) {
            AppWidgetManager manager = AppWidgetManager.getInstance(context);
            onUpdate(context, manager, manager.getAppWidgetIds(new ComponentName(context, WidgetCounters.class)));
        }
    }

    private static RemoteViews views(Context context) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_counters);
        views.setImageViewBitmap(R.id.iv_widget, CounterUtils.getWidgetImage(context));
        // Apps targeting Android 12 or later must give each PendingIntent a mutability flag;
        // UPDATE_CURRENT refreshes an existing matching PendingIntent in place.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        // The preference key has the same text as the broadcast action.
        PendingIntent pending = App.preferences.getBoolean("action_next_counter", false)
                ? PendingIntent.getBroadcast(context, 0, new Intent(context, WidgetCounters.class).setAction("action_next_counter"), flags)
                : PendingIntent.getActivity(context, 0, new Intent(context, LaunchActivity.class), flags);
        views.setOnClickPendingIntent(R.id.iv_widget, pending);
        return views;
    }
}
