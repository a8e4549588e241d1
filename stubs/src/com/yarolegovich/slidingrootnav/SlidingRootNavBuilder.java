package com.yarolegovich.slidingrootnav;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.yarolegovich.slidingrootnav.callback.DragStateListener;

/**
 * Stand-in for the sliding drawer library's builder. It only records (it may be called on any
 * thread); inject() builds the drawer into the activity and must run on the UI thread.
 */
public class SlidingRootNavBuilder {
    private final Activity activity;
    private int menuLayout;
    private SlideGravity side = SlideGravity.LEFT;
    private float contentScale = 1f;
    private DragStateListener listener;

    public SlidingRootNavBuilder(Activity activity) {
        this.activity = activity;
    }

    /**
     * The layout of the drawer's menu.
     */
    public SlidingRootNavBuilder withMenuLayout(int layout) {
        menuLayout = layout;
        return this;
    }

    public SlidingRootNavBuilder withGravity(SlideGravity side) {
        this.side = side;
        return this;
    }

    /**
     * The scale the home content shrinks to while the drawer is open.
     */
    public SlidingRootNavBuilder withRootViewScale(float scale) {
        contentScale = scale;
        return this;
    }

    public SlidingRootNavBuilder addDragStateListener(DragStateListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Puts the drawer, closed, over the activity's content and returns it.
     */
    public SlidingRootNav inject() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        SlidingRootNav drawer = new SlidingRootNav(activity, content.getChildAt(0), side, contentScale, listener);
        LayoutInflater.from(activity).inflate(menuLayout, drawer.getLayout(), true);
        content.addView(drawer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return drawer;
    }
}
