/*
 * Shows a modal spinner with a message above an activity, and lets any code close it or check it
 * through static calls. InterstitialAdManager opens it before showing an ad. Either
 * InterstitialEventListener or showAd closes it once the outcome is known.
 */
package app.util;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.InsetDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.teltano.notdrink.R;

/**
 * Holds one static dialog for the whole app, built on the activity passed to the call that
 * showed it.
 */
public abstract class LoadingDialog {
    private static AlertDialog dialog;

    public static void showLoading(Activity activity, String message) {
        // While a dialog shows on this activity, further calls do nothing, and the new message is
        // not shown. One that was cancelled, or belongs to another activity, is replaced.
        if (dialog == null || !dialog.isShowing() || dialog.getOwnerActivity() != activity) {
            // The view is built in code: a centered horizontal row with 30 px padding, holding a
            // spinner followed by black 16 sp text.
            LinearLayout linearLayout = new LinearLayout(activity);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout.setPadding(30, 30, 30, 30);
            linearLayout.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            linearLayout.setLayoutParams(layoutParams);

            ProgressBar progressBar = new ProgressBar(activity);
            progressBar.setIndeterminate(true);
            progressBar.setPadding(0, 0, 30, 0);
            progressBar.setLayoutParams(layoutParams);
            progressBar.setIndeterminateTintList(ColorStateList.valueOf(activity.getResources().getColor(R.color.ic_launcher_background)));

            TextView messageTextView = new TextView(activity);
            messageTextView.setText(message);
            messageTextView.setTextColor(Color.BLACK);
            messageTextView.setTextSize(16);
            messageTextView.setLayoutParams(layoutParams);

            linearLayout.addView(progressBar);
            linearLayout.addView(messageTextView);

            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            // Cancelable, so the user can close it without dismissDialog being called. The field
            // then stays non-null while isDialogShowing returns false, and the next showLoading
            // builds a new dialog.
            builder.setCancelable(true);
            builder.setView(linearLayout);
            dialog = builder.create();
            // The owner is stored so that the next showLoading can compare it with the activity it
            // is given.
            dialog.setOwnerActivity(activity);
            // The window background is the drawable inset by 100 px on every side.
            dialog.getWindow().setBackgroundDrawable((new InsetDrawable(activity.getResources().getDrawable(R.drawable.oval_button_big_normal), 100)));
            dialog.show();
        }
    }

    /**
     * Clearing the field after dismissing makes repeated calls do nothing and makes the next
     * showLoading build a fresh dialog.
     */
    public static void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public static boolean isDialogShowing() {
        return dialog != null && dialog.isShowing();
    }
}
