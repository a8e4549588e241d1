package com.f.a;

/**
 * Stand-in for the sliding drawer library: the side a drawer opens from.
 */
public enum b_2 {
    LEFT, RIGHT
}
