package com.yarolegovich.slidingrootnav;

/**
 * Stand-in for the sliding drawer library: the side a drawer opens from.
 */
public enum SlideGravity {
    LEFT, RIGHT
}
