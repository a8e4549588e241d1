package com.nightonke.boommenu;

import android.content.res.Resources;

/**
 * Stand-in for the boom menu library's unit helper.
 */
public class Util {

    /**
     * Density-independent pixels to pixels.
     */
    public static int dp2px(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
