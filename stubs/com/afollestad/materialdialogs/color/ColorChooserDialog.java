/*
 * Builds a plain AlertDialog from the arguments the builder stores in a bundle and sends each
 * chosen colour to the host activity.
 */
package com.afollestad.materialdialogs.color;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.afollestad.materialdialogs.Theme;

/**
 * Stand-in for com.afollestad.materialdialogs.color.ColorChooserDialog (see MaterialDialog): a
 * dialog of preset colours and a field for a colour in hex. A tapped preset, or the field's colour
 * on "done", goes to the activity, which implements ColorCallback. The back, custom, presets and
 * button-colour options of the original are taken and have no effect here.
 */
public class ColorChooserDialog extends DialogFragment {

    public interface ColorCallback {
        void onColorSelection(@NonNull ColorChooserDialog dialog, int selectedColor);

        void onColorChooserDismissed(@NonNull ColorChooserDialog dialog);
    }

    private static final int[] PRESETS = {0xFFF44336, 0xFFE91E63, 0xFF9C27B0, 0xFF3F51B5, 0xFF2196F3, 0xFF009CA1,
            0xFF4CAF50, 0xFFFFC107, 0xFFFF5722, 0xFF795548, 0xFF9E9E9E, 0xFF000000, 0xFFFFFFFF, 0x5064C6EB};

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = requireArguments();
        ColorCallback callback = (ColorCallback) requireActivity();
        LinearLayout body = new LinearLayout(requireContext());
        body.setOrientation(LinearLayout.VERTICAL);
        TextView sub = new TextView(requireContext());
        sub.setText(args.getInt("titleSub"));
        body.addView(sub);
        GridLayout grid = new GridLayout(requireContext());
        grid.setColumnCount(7);
        for (int color : PRESETS) {
            View swatch = new View(requireContext());
            swatch.setBackgroundColor(color);
            swatch.setLayoutParams(new LinearLayout.LayoutParams(96, 96));
            swatch.setOnClickListener(v -> {
                callback.onColorSelection(this, color);
                dismiss();
            });
            grid.addView(swatch);
        }
        body.addView(grid);
        EditText hex = new EditText(requireContext());
        hex.setText(String.format("#%08X", args.getInt("preselect")));
        if (args.getBoolean("allowInput")) body.addView(hex);
        return new AlertDialog.Builder(requireContext(), args.getBoolean("dark")
                ? androidx.appcompat.R.style.Theme_AppCompat_Dialog_Alert
                : androidx.appcompat.R.style.Theme_AppCompat_Light_Dialog_Alert)
                .setTitle(args.getInt("title"))
                .setView(body)
                .setPositiveButton(args.getInt("done"), (dialog, which) -> {
                    try {
                        callback.onColorSelection(this, Color.parseColor(hex.getText().toString()));
                    } catch (IllegalArgumentException ignored) {
                    }
                })
                .setNegativeButton(args.getInt("cancel"), null)
                .create();
    }

    @Override
    public void onDismiss(@NonNull android.content.DialogInterface dialog) {
        super.onDismiss(dialog);
        if (getActivity() instanceof ColorCallback) ((ColorCallback) getActivity()).onColorChooserDismissed(this);
    }

    public static class Builder {
        private final Bundle args = new Bundle();

        public <A extends AppCompatActivity & ColorCallback> Builder(A activity, int title) {
            args.putInt("title", title);
        }

        public Builder theme(Theme theme) { args.putBoolean("dark", theme == Theme.DARK); return this; }
        public Builder allowUserColorInput(boolean allow) { args.putBoolean("allowInput", allow); return this; }
        /**
         * Alpha input is ignored in this stub, unlike the library, where it lets the user set the
         * colour's alpha too.
         */
        public Builder allowUserColorInputAlpha(boolean allow) { return this; }
        public Builder titleSub(int titleSub) { args.putInt("titleSub", titleSub); return this; }
        public Builder doneButton(int text) { args.putInt("done", text); return this; }
        public Builder cancelButton(int text) { args.putInt("cancel", text); return this; }
        public Builder backButton(int text) { return this; }
        public Builder customButton(int text) { return this; }
        public Builder presetsButton(int text) { return this; }
        public Builder dynamicButtonColor(boolean dynamic) { return this; }
        public Builder preselect(int color) { args.putInt("preselect", color); return this; }

        public ColorChooserDialog show(FragmentManager manager) {
            ColorChooserDialog dialog = new ColorChooserDialog();
            dialog.setArguments(args);
            dialog.show(manager, "color_chooser");
            return dialog;
        }
    }
}
