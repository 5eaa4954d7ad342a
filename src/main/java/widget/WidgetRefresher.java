/*
 * Looks up the ids of all placed instances of the WidgetCounters provider and sends them in an
 * update broadcast through the stored context.
 */
package widget;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.teltano.notdrink.widget.WidgetCounters;

/**
 * Tells every placed counters widget to redraw.
 */
public class WidgetRefresher {
    private final Context context;

    public WidgetRefresher(Context context) {
        this.context = context;
    }

    public void refresh() {
        ComponentName widget = new ComponentName(context, WidgetCounters.class);
        int[] ids = AppWidgetManager.getInstance(context).getAppWidgetIds(widget);
        // The explicit component means only that provider receives the update; with no widget
        // placed, the ids array is empty and the broadcast still goes out.
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(widget);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
        context.sendBroadcast(intent);
    }
}
