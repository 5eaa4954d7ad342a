/*
 * Builds the whole dialog in the constructor on top of AppCompat's AlertDialog, while the
 * library's MaterialDialog is a plain Dialog subclass with its own layout, so button lookup and
 * window styling here follow AlertDialog.
 */
package com.afollestad.materialdialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;

import androidx.appcompat.app.AlertDialog;

/**
 * Stand-in for com.afollestad.materialdialogs.MaterialDialog, whose served versions need the old
 * android.support library: a builder over the AndroidX AlertDialog with title, content, icon,
 * custom view, input field, item list, three buttons with their callbacks, a dismiss listener
 * and colours. A button press calls its callback and closes the dialog.
 */
public class MaterialDialog extends AlertDialog {

    public interface SingleButtonCallback {
        void onClick(MaterialDialog dialog, DialogAction which);
    }

    public interface InputCallback {
        void onInput(MaterialDialog dialog, CharSequence input);
    }

    public interface ListCallback {
        void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text);
    }

    private final Builder builder;
    private View customView;
    private EditText inputField;

    protected MaterialDialog(Builder builder) {
        super(builder.context, builder.theme == Theme.DARK
                ? androidx.appcompat.R.style.Theme_AppCompat_Dialog_Alert
                : androidx.appcompat.R.style.Theme_AppCompat_Light_Dialog_Alert);
        this.builder = builder;
        if (builder.title != null) setTitle(colored(builder.title, builder.titleColor));
        if (builder.content != null) setMessage(builder.content);
        if (builder.iconRes != 0) setIcon(builder.iconRes);
        LinearLayout body = new LinearLayout(getContext());
        body.setOrientation(LinearLayout.VERTICAL);
        if (builder.customViewRes != 0) {
            customView = LayoutInflater.from(getContext()).inflate(builder.customViewRes, body, false);
            if (builder.wrapInScrollView) {
                ScrollView scroll = new ScrollView(getContext());
                scroll.addView(customView);
                body.addView(scroll);
            } else {
                body.addView(customView);
            }
        }
        if (builder.inputCallback != null) {
            inputField = new EditText(getContext());
            inputField.setHint(builder.inputHint);
            inputField.setText(builder.inputPrefill);
            body.addView(inputField);
        }
        if (builder.items != null) {
            ListView list = new ListView(getContext());
            list.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, builder.items));
            list.setOnItemClickListener((parent, view, position, id) -> {
                if (builder.listCallback != null) {
                    builder.listCallback.onSelection(this, view, position, builder.items[position]);
                }
                dismiss();
            });
            body.addView(list);
        }
        if (body.getChildCount() > 0) setView(body);
        addButton(BUTTON_POSITIVE, builder.positiveText, DialogAction.POSITIVE);
        addButton(BUTTON_NEGATIVE, builder.negativeText, DialogAction.NEGATIVE);
        addButton(BUTTON_NEUTRAL, builder.neutralText, DialogAction.NEUTRAL);
        if (builder.dismissListener != null) setOnDismissListener(builder.dismissListener);
        setOnShowListener(dialog -> applyColors());
    }

    private static CharSequence colored(CharSequence text, int color) {
        if (color == 0) return text;
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(new ForegroundColorSpan(color), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    private void addButton(int which, CharSequence text, DialogAction action) {
        if (text == null) return;
        setButton(which, text, (dialog, w) -> onButton(action));
    }

    private void onButton(DialogAction action) {
        if (action == DialogAction.POSITIVE && builder.inputCallback != null) {
            builder.inputCallback.onInput(this, inputField.getText());
        }
        SingleButtonCallback callback = action == DialogAction.POSITIVE ? builder.onPositive
                : action == DialogAction.NEGATIVE ? builder.onNegative : builder.onNeutral;
        if (callback != null) callback.onClick(this, action);
    }

    private void applyColors() {
        if (builder.backgroundColor != 0 && getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(builder.backgroundColor));
        }
        if (builder.positiveColor != 0 && getButton(BUTTON_POSITIVE) != null) {
            getButton(BUTTON_POSITIVE).setTextColor(builder.positiveColor);
        }
        if (builder.negativeColor != 0 && getButton(BUTTON_NEGATIVE) != null) {
            getButton(BUTTON_NEGATIVE).setTextColor(builder.negativeColor);
        }
    }

    /**
     * Finds views of the custom layout even before the dialog is shown.
     */
    @Override
    public <T extends View> T findViewById(int id) {
        if (customView != null) {
            T view = customView.findViewById(id);
            if (view != null) return view;
        }
        return super.findViewById(id);
    }

    public View getCustomView() {
        return customView;
    }

    public EditText getInputEditText() {
        return inputField;
    }

    /**
     * The button of that action; it exists once the dialog is shown.
     */
    public Button getActionButton(DialogAction action) {
        return getButton(action == DialogAction.POSITIVE ? BUTTON_POSITIVE
                : action == DialogAction.NEGATIVE ? BUTTON_NEGATIVE : BUTTON_NEUTRAL);
    }

    public static class Builder {
        protected final Context context;
        private Theme theme = Theme.LIGHT;
        private CharSequence title;
        private CharSequence content;
        private int iconRes;
        private int customViewRes;
        private boolean wrapInScrollView;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private CharSequence neutralText;
        private SingleButtonCallback onPositive;
        private SingleButtonCallback onNegative;
        private SingleButtonCallback onNeutral;
        private CharSequence inputHint;
        private CharSequence inputPrefill;
        private InputCallback inputCallback;
        private CharSequence[] items;
        private ListCallback listCallback;
        private DialogInterface.OnDismissListener dismissListener;
        private int titleColor;
        private int positiveColor;
        private int negativeColor;
        private int backgroundColor;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder theme(Theme theme) { this.theme = theme; return this; }
        public Builder title(int titleRes) { return title(context.getText(titleRes)); }
        public Builder title(CharSequence title) { this.title = title; return this; }
        public Builder content(int contentRes) { return content(context.getText(contentRes)); }
        public Builder content(CharSequence content) { this.content = content; return this; }
        public Builder iconRes(int iconRes) { this.iconRes = iconRes; return this; }
        public Builder customView(int layoutRes, boolean wrapInScrollView) {
            this.customViewRes = layoutRes;
            this.wrapInScrollView = wrapInScrollView;
            return this;
        }
        public Builder positiveText(int textRes) { positiveText = context.getText(textRes); return this; }
        public Builder negativeText(int textRes) { negativeText = context.getText(textRes); return this; }
        public Builder neutralText(int textRes) { neutralText = context.getText(textRes); return this; }
        public Builder onPositive(SingleButtonCallback callback) { onPositive = callback; return this; }
        public Builder onNegative(SingleButtonCallback callback) { onNegative = callback; return this; }
        public Builder onNeutral(SingleButtonCallback callback) { onNeutral = callback; return this; }
        public Builder input(CharSequence hint, CharSequence prefill, InputCallback callback) {
            inputHint = hint;
            inputPrefill = prefill;
            inputCallback = callback;
            return this;
        }
        public Builder items(CharSequence... items) { this.items = items; return this; }
        public Builder itemsCallback(ListCallback callback) { listCallback = callback; return this; }
        public Builder dismissListener(DialogInterface.OnDismissListener listener) { dismissListener = listener; return this; }
        public Builder titleColor(int color) { titleColor = color; return this; }
        public Builder positiveColor(int color) { positiveColor = color; return this; }
        public Builder negativeColor(int color) { negativeColor = color; return this; }
        public Builder backgroundColor(int color) { backgroundColor = color; return this; }
        /**
         * The colour is ignored in this stub, unlike the library, which applies it to the dialog's
         * dividers.
         */
        public Builder dividerColor(int color) { return this; }

        public MaterialDialog build() {
            return new MaterialDialog(this);
        }

        public MaterialDialog show() {
            MaterialDialog dialog = build();
            dialog.show();
            return dialog;
        }
    }
}
