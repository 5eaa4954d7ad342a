package com.teltano.notdrink.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.teltano.notdrink.activity.MainActivity;
import com.teltano.notdrink.app.App;
import com.teltano.notdrink.util.Constants;
import com.teltano.notdrink.util.Utils;

/**
 * Base for screens hosted by MainActivity. It keeps theme colors derived from the stored base
 * color and re-themes on broadcast.
 */
public abstract class FragmentBase extends Fragment {
    protected int color_averrage;
    protected int toolbar_color;
    protected int tile_color;
    protected int color_darker;
    protected int expand_color;

    protected MainActivity mainActivity;

    protected BroadcastReceiver receiver;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Otherwise mainActivity stays null, and onResume, onPause and subclasses dereference it.
        if (context instanceof MainActivity) {
            mainActivity = (MainActivity) context;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        final IntentFilter filter = new IntentFilter();
        filter.addAction("action_set_theme");
        // A new receiver is made each resume and unregistered in onPause, so only a visible
        // fragment reacts to theme changes.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if(intent.getAction() != null && intent.getAction().equals("action_set_theme")) {
                    Log.d("logs", "onReceive = SET_THEME");
                    setTheme(true);
                }
            }
        };
        mainActivity.registerReceiver(receiver, new IntentFilter(filter));
        // Reload so colors changed while paused take effect.
        loadColors();
        Utils.hideKeyboard(mainActivity);
    }

    @Override
    public void onPause() {
        super.onPause();
        mainActivity.unregisterReceiver(receiver);
        Utils.hideKeyboard(mainActivity);
    }

    protected abstract void setTextSize();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    protected void setTheme(boolean update) {
        // Colors are loaded before setTextSize and before subclass code that runs after
        // super.setTheme.
        loadColors();
        setTextSize();
    }

    protected void loadColors() {
        color_averrage = App.sPref.getInt("color_averrage_bg", Constants.COLOR_AVERAGE_BG_DEFAULT);
        toolbar_color = Utils.getToolbarColorAlpha(color_averrage);
        tile_color = Utils.getFragmentTileColor(color_averrage);
        color_darker = Utils.getDarkColor(color_averrage);
        expand_color = Utils.getToolbarColor(color_averrage);
    }
}
