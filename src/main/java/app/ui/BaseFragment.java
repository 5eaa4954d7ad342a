/*
 * Base for the app's screens hosted by MainActivity: it keeps theme colours derived from a saved
 * preference and reapplies them when a theme broadcast arrives. While the screen is resumed it
 * holds a receiver for "action_set_theme" that calls applyTheme(true). That reloads the colours
 * and then calls the applyTextSize hook, and subclasses extend applyTheme to paint their own views
 * after calling super. The keyboard is hidden whenever the screen resumes or pauses.
 */
package app.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;

import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.Fragment;

import com.teltano.notdrink.app.App;
import com.teltano.notdrink.ui.activity.MainActivity;

import app.util.AppConstants;
import app.util.CounterUtils;

public abstract class BaseFragment extends Fragment {
    protected int averageColor;
    protected int backgroundColor;
    protected int cardColor;
    protected int textColor;

    protected MainActivity activity;

    /**
     * Created anew in each onResume and unregistered in onPause, so there is exactly one
     * registration per resumed period.
     */
    protected BroadcastReceiver receiver;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Otherwise activity stays null, and onResume, onPause and subclasses dereference it.
        if (context instanceof MainActivity) {
            activity = (MainActivity) context;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        final IntentFilter filter = new IntentFilter();
        filter.addAction("action_set_theme");
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if(intent.getAction() != null && intent.getAction().equals("action_set_theme")) {
                    Log.d("logs", "onReceive = SET_THEME");
                    applyTheme(true);
                }
            }
        };
        // From API 33 the exported flag can be passed; RECEIVER_NOT_EXPORTED limits delivery to
        // broadcasts from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activity.registerReceiver(receiver, new IntentFilter(filter), Context.RECEIVER_NOT_EXPORTED);
        } else {
            activity.registerReceiver(receiver, new IntentFilter(filter));
        }
        loadThemeColors();
        hideKeyboard();
    }

    @Override
    public void onPause() {
        super.onPause();
        activity.unregisterReceiver(receiver);
        hideKeyboard();
    }

    private void hideKeyboard() {
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // With no focused view there is no window token to hide the keyboard from, so nothing is
        // done.
        if (activity.getCurrentFocus() != null) {
            manager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Hook that applyTheme calls after the colours are loaded; it does nothing unless a subclass
     * overrides it.
     */
    protected void applyTextSize() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance survives configuration changes, and onAttach then points activity at the
        // new MainActivity.
        setRetainInstance(true);
    }

    protected void applyTheme(boolean update) {
        // Colors are loaded before applyTextSize and before subclass code that runs after
        // super.applyTheme.
        loadThemeColors();
        applyTextSize();
    }

    protected void loadThemeColors() {
        averageColor = App.preferences.getInt("color_averrage_bg", AppConstants.primaryColor);
        // Backgrounds use the base colour at alpha 230 of 255, about 90% opaque.
        backgroundColor = ColorUtils.setAlphaComponent(averageColor, 230);
        cardColor = CounterUtils.getTileColor(averageColor);
        textColor = CounterUtils.lightenColor(averageColor, 0.85f);
    }
}
