package com.nightonke.boommenu.BoomButtons;

/**
 * Stand-in for the boom menu library: how the boom buttons are placed, in rows of so many columns.
 */
public enum ButtonPlaceEnum {
    /**
     * Four simple circle buttons, two by two.
     */
    SC_4_1(2);

    public final int columns;

    ButtonPlaceEnum(int columns) {
        this.columns = columns;
    }
}
