package com.teltano.notdrink.ui.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.picasso.PicassoProvider;
import com.teltano.notdrink.R;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Test helpers: the app started as the launcher starts it, the main looper run, views found by
 * their text.
 */
final class Screens {
    private Screens() {
    }

    static MainActivity startMain() {
        return mainController().get();
    }

    static ActivityController<MainActivity> mainController() {
        Robolectric.setupContentProvider(PicassoProvider.class, "com.teltano.notdrink.com.squareup.picasso");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        fadedSplash(controller.get());
        return controller;
    }

    /**
     * The skin loads on a background thread in real time: the looper runs until it has, and the
     * splash has faded and takes no more touches.
     */
    static int fadedSplash(MainActivity activity) {
        View splash = activity.findViewById(R.id.frame_splash);
        idle(3000);
        await(() -> splash.getVisibility() == View.GONE);
        return splash.getVisibility();
    }

    /**
     * Runs the main looper while work on other threads or real-time timers goes on, until it is
     * done or ten seconds have passed.
     */
    static void await(BooleanSupplier done) {
        try {
            for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
                Thread.sleep(100);
                idle(100);
            }
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @SuppressWarnings("unchecked")
    static <T extends Dialog> T latestDialog() {
        return (T) ShadowDialog.getLatestDialog();
    }

    /**
     * Touches the view's centre by a down and an up sent through its window, as a finger does.
     * The window is drawn first, as a screen draws its frames, so a pager's scroll has settled.
     */
    static void touch(View view) {
        touch(view, 0);
    }

    /**
     * Touches the view's centre and holds it down for that long, so a long hold is a long press.
     */
    static void touch(View view, long holdMillis) {
        View root = view.getRootView();
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
            root.dispatchTouchEvent(event);
            event.recycle();
            if (action == MotionEvent.ACTION_DOWN) idle(holdMillis);
        }
        idle(100);
    }

    /**
     * Clicks the nearest view with that id around the view, such as the card of a text.
     */
    static void clickAround(View view, int id) {
        while (view.getId() != id) view = (View) view.getParent();
        view.performClick();
    }

    /**
     * The first visible TextView under root whose text is exactly text, or null.
     */
    static TextView findText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
