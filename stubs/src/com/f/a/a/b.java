package com.f.a.a;

/**
 * Stand-in for the sliding drawer library: told when a drag of the drawer starts and ends.
 */
public interface b {

    /**
     * A drag started.
     */
    void a();

    /**
     * A drag ended, with the drawer open or closed.
     */
    void a(boolean opened);
}
