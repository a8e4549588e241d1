package com.github.ppamorim.dragger;

/**
 * Stand-in for the dragger library: the edge a dragger view leaves by.
 */
public enum DraggerPosition {
    LEFT
}
