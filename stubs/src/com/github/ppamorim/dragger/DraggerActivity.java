package com.github.ppamorim.dragger;

import android.app.Activity;

/**
 * Stand-in for the dragger library's activity: its content view sits in a DraggerView.
 */
public class DraggerActivity extends Activity {
    private DraggerView container;

    @Override
    public void setContentView(int layoutResID) {
        container = new DraggerView(this);
        getLayoutInflater().inflate(layoutResID, container, true);
        super.setContentView(container);
    }

    /**
     * Drag to close, on or off.
     */
    public void setSlideEnabled(boolean draggable) {
        container.draggable = draggable;
    }

    /**
     * The edge the container leaves by.
     */
    public void setDraggerPosition(DraggerPosition edge) {
        container.edge = edge;
    }

    /**
     * The container.
     */
    public DraggerView getDraggerView() {
        return container;
    }
}
