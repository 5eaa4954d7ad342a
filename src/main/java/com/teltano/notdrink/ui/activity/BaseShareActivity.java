/*
 * Shows a bottom-sheet picker for sharing plain text through other apps, plus a copy entry of its
 * own. The chosen entry either copies the text to the clipboard and shows a snackbar, or starts
 * the picked app with the send intent.
 */
package com.teltano.notdrink.ui.activity;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;

import com.google.android.material.snackbar.Snackbar;
import com.teltano.notdrink.R;
import com.teltano.notdrink.util.Copy;

import java.util.Collections;

import me.arulnadhan.bottomsheet.BottomSheetLayout;
import me.arulnadhan.bottomsheet.IntentPickerSheetView;

/**
 * Shared share helpers. Subclasses must assign bottomSheet before calling shareText, because it
 * dereferences it.
 */
@SuppressLint("SetTextI18n")
public abstract class BaseShareActivity extends AppCompatActivity {
    protected BottomSheetLayout bottomSheet;

    public void shareText(final String text) {
        final Intent shareIntent = new Intent("android.intent.action.SEND");
        shareIntent.setType("text/plain");
        shareIntent.putExtra("android.intent.extra.TEXT", text);
        IntentPickerSheetView intentPickerSheet = new IntentPickerSheetView(this, shareIntent, getResources().getString(R.string.share_using), new IntentPickerSheetView.OnIntentPickedListener() {
            @Override
            public void onIntentPicked(IntentPickerSheetView.ActivityInfo activityInfo) {
                // The sheet is dismissed before any action, so it closes whether the copy succeeds
                // or an app is started.
                BaseShareActivity.this.bottomSheet.dismissSheet();
                // The Copy mixin copies to the clipboard instead of starting an activity. If the
                // copy fails, it returns with no message.
                if (activityInfo.componentName.equals(new ComponentName(BaseShareActivity.this, Copy.class.getName()))) {
                    if (copyToClipboard(text)) {
                        BaseShareActivity.this.showMessage(R.string.text_copy);
                        return;
                    }
                    return;
                }
                // getConcreteIntent aims the shared send intent at the picked component.
                BaseShareActivity.this.startActivity(activityInfo.getConcreteIntent(shareIntent));
            }
        });
        intentPickerSheet.setFilter(new IntentPickerSheetView.Filter() {
            @Override
            public boolean include(IntentPickerSheetView.ActivityInfo info) {
                // Hides every app whose package name begins with "com.android".
                return !info.componentName.getPackageName().startsWith("com.android");
            }
        });
        // Reversed comparison, so labels sort in descending order: "Zeta" comes before "Alpha".
        intentPickerSheet.setSortMethod((lhs, rhs) -> rhs.label.compareTo(lhs.label));
        Drawable saveIcon = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_copy_text, null);
        // The copy entry is a mixin tied to the Copy class, whose component name the pick handler
        // matches.
        intentPickerSheet.setMixins(Collections.singletonList(new IntentPickerSheetView.ActivityInfo(saveIcon, getString(R.string.copy_), this, Copy.class)));
        this.bottomSheet.showWithSheetView(intentPickerSheet);
    }

    private boolean copyToClipboard(String text) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // No clipboard service means nothing is copied and the caller shows no message.
        if (clipboard == null) return false;
        // The app name is used as the clip's label.
        clipboard.setPrimaryClip(ClipData.newPlainText(getString(R.string.app_name), text));
        return true;
    }

    public void showMessage(int messageRes) {
        // The window's content root anchors the snackbar, so this works without knowing the
        // subclass's layout.
        View parentLayout = getWindow().getDecorView().findViewById(android.R.id.content);
        Snackbar.make(parentLayout, messageRes, Snackbar.LENGTH_LONG).show();
    }
}
