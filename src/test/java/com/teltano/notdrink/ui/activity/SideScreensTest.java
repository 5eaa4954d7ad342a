/*
 * Robolectric tests that open the help, about, other-apps, purchase and main screens, act on their
 * views and check the toasts, started intents, dialogs, clipboard and preferences that result.
 * Activities come either from Robolectric.buildActivity(...).setup(), which runs the whole
 * create-to-resume sequence so lists are already laid out, or from the Screens helpers for the
 * main screen. App.preferences and App.preferencesEditor are static and shared, so a test seeds
 * them with commit() before it starts an activity that reads them. The purchase tests feed
 * purchases to the app through storeReports broadcasts.
 */
package com.teltano.notdrink.ui.activity;

import static com.teltano.notdrink.ui.activity.Screens.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RatingBar;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.navigation.NavigationView;
import com.kyo.expandablelayout.ExpandableLayout;
import com.teltano.notdrink.R;
import com.teltano.notdrink.app.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SideScreensTest {

    @Test
    public void helpExpandsAnAnswerAndAboutListsItsEntries() {
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        RecyclerView questions = help.findViewById(R.id.rcv);
        // The help list has three questions; getChildAt(0) is adapter position 0 only because the
        // list is freshly laid out at its top.
        assertEquals(3, questions.getAdapter().getItemCount());
        questions.getChildAt(0).findViewById(R.id.card).performClick();
        assertTrue(((ExpandableLayout) questions.getChildAt(0).findViewById(R.id.expandlayout)).isExpanded());

        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        RecyclerView resources = about.findViewById(R.id.rcv);
        assertEquals(4, resources.getAdapter().getItemCount());
        // Opening a licence closes the one opened before, also while that one is off screen.
        resources.getChildAt(0).findViewById(R.id.card).performClick();
        idle(1000);
        resources.scrollToPosition(3);
        idle(100);
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so each
        // lookup here follows a scroll and a short idle; the longer idles after each click give
        // the expand and collapse time to settle.
        resources.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.card).performClick();
        idle(1000);
        resources.scrollToPosition(0);
        idle(100);
        assertFalse(((ExpandableLayout) resources.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.expandlayout)).isExpanded());
    }

    @Test
    public void anOtherAppOpensItsStorePage() {
        OtherAppsActivity activity = Robolectric.buildActivity(OtherAppsActivity.class).setup().get();
        ((RecyclerView) activity.findViewById(R.id.rcv)).getChildAt(1).findViewById(R.id.btn_open_app).performClick();
        assertEquals("market://details?id=ru.hudeem.adg", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void withNoStoreAndAWrongCodeTheAppStaysUnpaid() throws Exception {
        PurchaseActivity activity = Robolectric.buildActivity(PurchaseActivity.class).setup().get();
        // The purchase-off toast is already showing right after setup, and a tap on the purchase
        // label then only shows the no-data toast.
        assertEquals(activity.getString(R.string.message_purchase_off), ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.tv_purchase).performClick();
        assertEquals(activity.getString(R.string.message_purchase_no_data), ShadowToast.getTextOfLatestToast());

        // A long press opens a code dialog whose input field takes the code; a wrong code must
        // leave the proversion flag at its false default.
        activity.findViewById(R.id.tv_purchase).performLongClick();
        MaterialDialog dialog = Screens.latestDialog();
        dialog.getInputEditText().setText("WRONG");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        // The real two-second sleep between two idles gives any delayed or background check of the
        // code time to post its result before the flag is read.
        Thread.sleep(2000);
        idle(100);
        assertFalse(App.preferences.getBoolean("proversion", false));
    }

    /**
     * A purchase update as the store's billing screen broadcasts it to the app's billing client.
     */
    private static void storeReports(String purchase) {
        // Response code 0 with an empty signature; the purchase JSON is passed as given, and the
        // idle lets the broadcast reach its receiver before the caller checks.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.android.vending.billing.PURCHASES_UPDATED")
                .putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA", purchase).putExtra("INAPP_DATA_SIGNATURE", ""));
        idle(100);
    }

    @Test
    public void aBannerShowsUntilAPaidProPurchaseHidesItAndThePro() throws Exception {
        ActivityController<MainActivity> controller = Screens.mainController();
        idle(1500);
        FrameLayout banner = controller.get().findViewById(R.id.frame_ad_banner);
        // A free start puts exactly one view into the banner frame within the 1.5-second idle.
        assertEquals(1, banner.getChildCount());

        // State 4 is a purchase the store still waits to be paid for.
        storeReports("{\"productId\":\"proversion\",\"purchaseState\":4}");
        // The pause and resume cycle is what makes the screen apply the reported purchase; a
        // pending purchase leaves both the banner and the proversion flag as they were.
        controller.pause().resume();
        assertEquals(1, banner.getChildCount());
        assertFalse(App.preferences.getBoolean("proversion", false));

        // State 0 marks the purchase as paid: after the next resume the banner frame is hidden and
        // emptied, and the drawer's pro item is hidden.
        storeReports("{\"productId\":\"proversion\",\"purchaseState\":0}");
        controller.pause().resume();
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(0, banner.getChildCount());
        NavigationView drawer = controller.get().findViewById(R.id.nav_view);
        assertFalse(drawer.getMenu().findItem(R.id.drawer_menu_item_pro).isVisible());

        // A pro start loads no banner.
        MainActivity pro = Screens.startMain();
        idle(1500);
        assertEquals(0, ((FrameLayout) pro.findViewById(R.id.frame_ad_banner)).getChildCount());
    }

    @Test
    public void doubleBackExits() {
        MainActivity activity = Screens.startMain();
        // One back press does not finish the activity; only the second one does.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theSecondStartAsksForARatingAndFiveStarsOpenTheStore() {
        // With entry_count seeded to 1 this start counts as the second, so the double back press
        // shows the rating dialog instead of finishing.
        App.preferencesEditor.putInt("entry_count", 1).commit();
        MainActivity activity = Screens.startMain();
        activity.onBackPressed();
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        MaterialDialog dialog = Screens.latestDialog();
        ((RatingBar) dialog.findViewById(R.id.ratingBar)).setRating(5);
        // Five stars and the positive button start the https store page of the app's own package
        // and then finish the activity.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=com.teltano.notdrink", store.getDataString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void drawerHeaderOpensTheStoreAndSharesTheApp() {
        MainActivity activity = Screens.startMain();
        NavigationView drawer = activity.findViewById(R.id.nav_view);
        drawer.getHeaderView(0).findViewById(R.id.iv_market).performClick();
        assertEquals("market://details?id=com.teltano.notdrink", shadowOf(activity).getNextStartedActivity().getDataString());
        drawer.getHeaderView(0).findViewById(R.id.iv_share).performClick();
        Screens.findText(activity.findViewById(R.id.bottomsheet), activity.getString(R.string.copy_)).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString()
                .endsWith("https://play.google.com/store/apps/details?id=com.teltano.notdrink"));
    }
}
