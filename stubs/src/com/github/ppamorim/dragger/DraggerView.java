package com.github.ppamorim.dragger;

import android.app.Activity;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Stand-in for the dragger library's container: when dragging is on, a drag towards its edge of
 * more than a third of its width closes it; closeActivity() slides it out by its edge and
 * finishes the activity.
 */
public class DraggerView extends FrameLayout {
    private final Activity activity;
    boolean draggable = true;
    DraggerPosition edge = DraggerPosition.LEFT;
    private float downX;

    DraggerView(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    /**
     * Slides out by the edge, then finishes the activity.
     */
    public void closeActivity() {
        animate().translationX(edge == DraggerPosition.LEFT ? -getWidth() : getWidth()).setDuration(300)
                .withEndAction(activity::finish);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!draggable) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP && downX - event.getX() > getWidth() / 3f) {
            closeActivity();
        }
        return true;
    }
}
