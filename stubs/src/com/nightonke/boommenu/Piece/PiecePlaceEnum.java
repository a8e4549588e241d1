package com.nightonke.boommenu.Piece;

/**
 * Stand-in for the boom menu library: how the dots on a boom menu button are placed, as offsets
 * from its centre in parts of its radius.
 */
public enum PiecePlaceEnum {
    /**
     * Four dots in a diamond.
     */
    DOT_4_2(0, -0.4f, 0.4f, 0, 0, 0.4f, -0.4f, 0);

    public final float[] offsets;

    PiecePlaceEnum(float... offsets) {
        this.offsets = offsets;
    }
}
