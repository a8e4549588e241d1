/*
 * Adds a TextView at the bottom of the content frame and removes it after 1500 ms for LENGTH_SHORT
 * and 2750 ms for anything else.
 */
package android.support.design.widget;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for the design library's Snackbar (which needs the AppCompat themes): a text bar at the
 * bottom of the view's screen that goes away after its time.
 */
public class Snackbar {
    public static final int LENGTH_SHORT = -1;
    public static final int LENGTH_LONG = 0;
    private final ViewGroup parent;
    private final TextView bar;
    private final int duration;

    private Snackbar(View view, CharSequence text, int duration) {
        View content = view.getRootView().findViewById(android.R.id.content);
        parent = (ViewGroup) (content != null ? content : view);
        bar = new TextView(view.getContext());
        bar.setText(text);
        bar.setTextColor(Color.WHITE);
        bar.setBackgroundColor(0xFF323232);
        int padding = (int) (16 * view.getResources().getDisplayMetrics().density);
        bar.setPadding(padding, padding, padding, padding);
        this.duration = duration;
    }

    public static Snackbar make(View view, CharSequence text, int duration) {
        return new Snackbar(view, text, duration);
    }

    public void show() {
        parent.addView(bar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        bar.postDelayed(() -> parent.removeView(bar), duration == LENGTH_SHORT ? 1500 : 2750);
    }
}
