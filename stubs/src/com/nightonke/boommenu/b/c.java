package com.nightonke.boommenu.b;

import android.graphics.Rect;
import android.view.Gravity;

/**
 * Stand-in for the boom menu library: the builder of boom buttons with text. It adds where the
 * text sits and how it looks, and the sizes of bar buttons.
 */
public abstract class c<T extends c<T>> extends b<T> {
    /**
     * Where the text sits: in the body, or for a text outside the circle in the whole button.
     */
    protected Rect I = new Rect(com.nightonke.boommenu.g.a(15), com.nightonke.boommenu.g.a(52),
            com.nightonke.boommenu.g.a(65), com.nightonke.boommenu.g.a(72));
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
    protected int au = com.nightonke.boommenu.g.a(300), av = com.nightonke.boommenu.g.a(60), aj = com.nightonke.boommenu.g.a(80);
}
