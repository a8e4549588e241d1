package android.support.v7.widget;

import android.view.View;

/**
 * Stand-in for the support library's DefaultItemAnimator: an added row fades in.
 */
public class DefaultItemAnimator extends RecyclerView.ItemAnimator {

    @Override
    void animateAdd(View row) {
        row.setAlpha(0f);
        row.animate().alpha(1f).setDuration(120);
    }
}
