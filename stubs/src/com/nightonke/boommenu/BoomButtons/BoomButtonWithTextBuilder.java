package com.nightonke.boommenu.BoomButtons;

import android.graphics.Rect;
import android.view.Gravity;

import com.nightonke.boommenu.Util;

/**
 * Stand-in for the boom menu library: the builder of boom buttons with text. It adds where the
 * text sits and how it looks, and the sizes of bar buttons.
 */
public abstract class BoomButtonWithTextBuilder<T extends BoomButtonWithTextBuilder<T>> extends BoomButtonBuilder<T> {
    /**
     * Where the text sits: in the body, or for a text outside the circle in the whole button.
     */
    protected Rect I = new Rect(Util.a(15), Util.a(52),
            Util.a(65), Util.a(72));
    /**
     * Text gravity.
     */
    protected int M = Gravity.CENTER;
    /**
     * Text size in sp.
     */
    protected int O = 10;
    /**
     * Width (au) and height (av) of a bar (ham) button, and the width of the text of a button with
     * its text outside the circle (aj).
     */
    protected int au = Util.a(300), av = Util.a(60), aj = Util.a(80);
}
