package com.nightonke.boommenu.BoomButtons;

/**
 * Stand-in for the boom menu library: where the group of boom buttons sits on the screen, as the
 * part of the free room left of it and above it.
 */
public enum ButtonPlaceAlignmentEnum {
    Center(0.5f, 0.5f);

    public final float horizontal, vertical;

    ButtonPlaceAlignmentEnum(float horizontal, float vertical) {
        this.horizontal = horizontal;
        this.vertical = vertical;
    }
}
