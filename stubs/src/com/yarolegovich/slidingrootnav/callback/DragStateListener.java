package com.yarolegovich.slidingrootnav.callback;

/**
 * Stand-in for the sliding drawer library: told when a drag of the drawer starts and ends.
 */
public interface DragStateListener {

    /**
     * A drag started.
     */
    void onDragStart();

    /**
     * A drag ended, with the drawer open or closed.
     */
    void onDragEnd(boolean isMenuOpened);
}
