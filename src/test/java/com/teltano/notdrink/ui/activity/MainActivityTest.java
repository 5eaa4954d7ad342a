/*
 * Drives MainActivity as the app starts it and checks the counters computed from stored
 * preferences, the splash timing, that every fragment type opens, back-press handling of the
 * drawer and the floating target menu, listener balance on the shared app bar and drawer, and a
 * home tile. Most tests go through start(), which follows LaunchActivity's forwarded intent and
 * waits for the splash to fade so views take clicks. Picasso's provider is registered before each
 * test. Steps that post work are followed by a fixed stretch of main-looper time via idleFor.
 */
package com.teltano.notdrink.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.github.clans.fab.FloatingActionMenu;
import com.google.android.material.appbar.AppBarLayout;

import com.squareup.picasso.PicassoProvider;
import com.teltano.notdrink.R;
import com.teltano.notdrink.app.App;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.ui.HealthModeFragment;
import app.ui.MainCountersFragment;
import app.util.AppConstants.FragmentType;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Robolectric creates no provider of the manifest; Picasso takes its context from its own.
     */
    @Before
    public void setUpPicasso() {
        // Runs before each test, so each test's fresh application has Picasso's provider before
        // any screen loads an image.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.teltano.notdrink.com.squareup.picasso");
    }

    /**
     * Asserts that LaunchActivity forwards to MainActivity, then builds MainActivity from that
     * same intent so its extras reach it, and returns only once the splash is gone.
     */
    private MainActivity start() {
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        Intent next = shadowOf(launch).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        Screens.fadedSplash(activity);
        return activity;
    }

    @Test
    public void startsIntoTheCountersOfTheStoredLastDrink() {
        // 86400000 ms is one day, so the last drink is three days and one minute ago. With 100
        // money and 50 alcohol a day the counters read 3 days, 300 and 150.
        App.preferencesEditor.putLong("time_last_drink", System.currentTimeMillis() - 3 * 86400000L - 60000)
                .putFloat("money_in_day", 100).putFloat("alc_in_day", 50).commit();
        MainActivity activity = start();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.frame_content) instanceof MainCountersFragment);
        assertEquals("3 дня", ((TextView) activity.findViewById(R.id.tv_top_1)).getText().toString());
        // The extra minute adds 100/1440, about 0.07, giving roughly 300.07, inside the 0.5
        // tolerance.
        assertEquals(300, Float.parseFloat(((TextView) activity.findViewById(R.id.tv_top_2)).getText().toString()), 0.5f);
        assertEquals("рос. руб.", ((TextView) activity.findViewById(R.id.tv_bottom_2)).getText().toString());
        assertEquals(150, Float.parseFloat(((TextView) activity.findViewById(R.id.tv_top_3)).getText().toString()), 0.5f);
    }

    @Test
    public void theSplashStaysItsMinimumTimeThenFades() {
        // Built directly rather than through Screens, so nothing fades the splash before the
        // timing check.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        View splash = controller.get().findViewById(R.id.frame_splash);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // After 1.5 s of looper time the splash is still fully opaque, since its minimum time has
        // not passed.
        assertEquals(1f, splash.getAlpha(), 0f);
        assertEquals(View.GONE, Screens.fadedSplash(controller.get()));
        // A recreated screen runs no splash loop; the loaded skin fades its splash.
        controller.recreate();
        assertEquals(View.GONE, Screens.fadedSplash(controller.get()));
    }

    @Test
    public void everyScreenOpens() {
        MainActivity activity = start();
        for (FragmentType type : FragmentType.values()) {
            if (type == FragmentType.FRAGMENT_DEFAULT) continue;
            // SICK and TEST take "1" and MOTIVATION takes "facts"; all other types open with an
            // empty argument.
            String args = type == FragmentType.FRAGMENT_SICK ? "1" : type == FragmentType.FRAGMENT_TEST ? "1"
                    : type == FragmentType.FRAGMENT_MOTIVATION ? "facts" : "";
            activity.openFragment(type, true, args);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.frame_content);
            assertNotNull(type.name(), shown);
            // The expected class comes from createFragment itself, so the test follows the
            // activity's own mapping; each message names the failing type.
            assertEquals(type.name(), activity.createFragment(type, args).getClass(), shown.getClass());
        }
    }

    @Test
    public void backClosesTheDrawerThenTheTargetMenu() {
        MainActivity activity = start();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // Opened without animation and settled by a second of looper time before the listener is
        // added, so only states caused by the back press are recorded.
        drawer.openDrawer(GravityCompat.START, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        List<Integer> states = new ArrayList<>();
        drawer.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerStateChanged(int newState) {
                states.add(newState);
            }
        });
        activity.onBackPressed();
        // The drawer starts to slide closed.
        assertTrue(states.contains(DrawerLayout.STATE_SETTLING));
        // Closed without animation so the next back press reaches the target menu instead of a
        // drawer still settling.
        drawer.closeDrawer(GravityCompat.START, false);
        FloatingActionMenu targets = activity.findViewById(R.id.fab_target_menu);
        targets.open(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(targets.isOpened());
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(targets.isOpened());
        // Back with the menu open closes the menu and does not finish the activity.
        assertFalse(activity.isFinishing());
    }

    /**
     * Reads a private listener list by reflection; a null field counts as zero listeners.
     */
    private static int listeners(Class<?> type, String field, Object bar) throws Exception {
        Field list = type.getDeclaredField(field);
        list.setAccessible(true);
        return list.get(bar) == null ? 0 : ((List<?>) list.get(bar)).size();
    }

    @Test
    public void screensLeaveNoListenersOnTheSharedAppBarAndDrawer() throws Exception {
        MainActivity activity = start();
        // Baseline counts taken right after start, before any screen is visited.
        int bar = listeners(AppBarLayout.class, "listeners", activity.appBar);
        int drawer = listeners(DrawerLayout.class, "mListeners", activity.drawerLayout);
        // Each round opens and leaves the sickness screen; a screen that leaves a listener behind
        // raises a count by at least one per round.
        for (int i = 0; i < 2; i++) {
            activity.openFragment(FragmentType.FRAGMENT_SICK, true, "1");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            activity.onBackPressed();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        assertEquals(bar, listeners(AppBarLayout.class, "listeners", activity.appBar));
        assertEquals(drawer, listeners(DrawerLayout.class, "mListeners", activity.drawerLayout));
    }

    @Test
    public void aTileOpensItsScreen() {
        MainActivity activity = start();
        RecyclerView tiles = activity.findViewById(R.id.rcv);
        tiles.getChildAt(0).findViewById(R.id.card).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The first tile opens the health mode screen.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.frame_content) instanceof HealthModeFragment);
    }
}
