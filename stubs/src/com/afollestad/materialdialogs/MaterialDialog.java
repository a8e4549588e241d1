/*
 * A plain Dialog built in code from a Builder, with an optional icon, an optional text, an
 * optional inflated view and three buttons. Each button runs its callback, if one is set, and then
 * dismisses the dialog.
 */
package com.afollestad.materialdialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Stand-in for the material dialogs library: a dialog with an icon and a title, a text, a custom
 * view and up to three buttons (a button without text is not shown). getBuilder() is its
 * builder, which keeps the dialog it built: texts and callbacks set on it later reach this dialog.
 */
public class MaterialDialog extends Dialog {
    private final Builder builder;
    private final Button[] buttons = new Button[DialogAction.values().length];

    private MaterialDialog(Builder builder) {
        super(builder.context);
        this.builder = builder;
        Context context = builder.context;
        int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding / 2);
        LinearLayout top = new LinearLayout(context);
        top.setGravity(Gravity.CENTER_VERTICAL);
        if (builder.icon != null) {
            ImageView icon = new ImageView(context);
            icon.setImageDrawable(builder.icon);
            top.addView(icon);
        }
        TextView title = new TextView(context);
        title.setText(builder.title);
        title.setTextSize(20);
        title.setPadding(padding / 2, 0, 0, 0);
        top.addView(title);
        root.addView(top);
        if (builder.content != null) {
            TextView content = new TextView(context);
            content.setText(builder.content);
            root.addView(content);
        }
        if (builder.customView != 0) {
            View custom = LayoutInflater.from(context).inflate(builder.customView, root, false);
            if (builder.wrapInScrollView) {
                ScrollView scroll = new ScrollView(context);
                scroll.addView(custom);
                custom = scroll;
            }
            root.addView(custom);
        }
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.END);
        // The buttons sit in enum order with positive at the left, whereas the library puts
        // neutral at the far left and positive at the far right.
        for (DialogAction action : DialogAction.values()) {
            Button button = new Button(context);
            button.setOnClickListener(view -> click(action));
            buttons[action.ordinal()] = button;
            row.addView(button);
        }
        root.addView(row);
        setContentView(root);
        setCancelable(builder.cancelable);
        showButtons();
    }

    /**
     * The builder of this dialog.
     */
    public Builder getBuilder() {
        return builder;
    }

    private void click(DialogAction action) {
        SingleButtonCallback callback = builder.callbacks[action.ordinal()];
        if (callback != null) {
            callback.onClick(this, action);
        }
        dismiss();
    }

    private void showButtons() {
        for (DialogAction action : DialogAction.values()) {
            CharSequence text = builder.texts[action.ordinal()];
            buttons[action.ordinal()].setText(text);
            buttons[action.ordinal()].setVisibility(text == null ? View.GONE : View.VISIBLE);
        }
    }

    public interface SingleButtonCallback {
        void onClick(MaterialDialog dialog, DialogAction which);
    }

    public static class Builder {
        private final Context context;
        private final CharSequence[] texts = new CharSequence[DialogAction.values().length];
        private final SingleButtonCallback[] callbacks = new SingleButtonCallback[texts.length];
        private CharSequence title, content;
        private boolean cancelable = true, wrapInScrollView;
        private int customView;
        private Drawable icon;
        private MaterialDialog dialog;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Title.
         */
        public Builder title(CharSequence title) {
            this.title = title;
            return this;
        }

        /**
         * Text.
         */
        public Builder content(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * Custom view, inflated from the layout.
         */
        public Builder customView(int layout, boolean wrapInScrollView) {
            customView = layout;
            this.wrapInScrollView = wrapInScrollView;
            return this;
        }

        public Builder icon(Drawable icon) {
            this.icon = icon;
            return this;
        }

        /**
         * Positive button text.
         */
        public Builder positiveText(CharSequence text) {
            return text(DialogAction.POSITIVE, text);
        }

        /**
         * Neutral button text.
         */
        public Builder neutralText(CharSequence text) {
            return text(DialogAction.NEUTRAL, text);
        }

        /**
         * Negative button text.
         */
        public Builder negativeText(CharSequence text) {
            return text(DialogAction.NEGATIVE, text);
        }

        /**
         * On positive.
         */
        public Builder onPositive(SingleButtonCallback callback) {
            callbacks[DialogAction.POSITIVE.ordinal()] = callback;
            return this;
        }

        /**
         * On negative.
         */
        public Builder onNegative(SingleButtonCallback callback) {
            callbacks[DialogAction.NEGATIVE.ordinal()] = callback;
            return this;
        }

        /**
         * On neutral.
         */
        public Builder onNeutral(SingleButtonCallback callback) {
            callbacks[DialogAction.NEUTRAL.ordinal()] = callback;
            return this;
        }

        private Builder text(DialogAction action, CharSequence text) {
            texts[action.ordinal()] = text;
            // A text set after build() updates the built dialog's buttons at once, whereas the
            // library's builder only stores it for the next build.
            if (dialog != null) {
                dialog.showButtons();
            }
            return this;
        }

        /**
         * Builds the dialog.
         */
        public MaterialDialog build() {
            dialog = new MaterialDialog(this);
            return dialog;
        }

        /**
         * Shows the dialog, built first if it was not.
         */
        public MaterialDialog show() {
            // Reuses a dialog that was already built, whereas the library's show() builds a new
            // dialog on every call.
            if (dialog == null) {
                build();
            }
            dialog.show();
            return dialog;
        }
    }
}
