package com.f.a;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

/**
 * Stand-in for the sliding drawer library's builder. It only records (it may be called on any
 * thread); a() builds the drawer into the activity and must run on the UI thread.
 */
public class d {
    private final Activity activity;
    private int menuLayout;
    private b_2 side = b_2.LEFT;
    private float contentScale = 1f;
    private com.f.a.a.b listener;

    public d(Activity activity) {
        this.activity = activity;
    }

    /**
     * The layout of the drawer's menu.
     */
    public d a(int layout) {
        menuLayout = layout;
        return this;
    }

    public d a(b_2 side) {
        this.side = side;
        return this;
    }

    /**
     * The scale the home content shrinks to while the drawer is open.
     */
    public d a(float scale) {
        contentScale = scale;
        return this;
    }

    public d a(com.f.a.a.b listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Puts the drawer, closed, over the activity's content and returns it.
     */
    public c_2 a() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        c_2 drawer = new c_2(activity, content.getChildAt(0), side, contentScale, listener);
        LayoutInflater.from(activity).inflate(menuLayout, drawer.getLayout(), true);
        content.addView(drawer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return drawer;
    }
}
