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
    protected Rect textRect = new Rect(Util.dp2px(15), Util.dp2px(52),
            Util.dp2px(65), Util.dp2px(72));
    /**
     * Text gravity.
     */
    protected int textGravity = Gravity.CENTER;
    /**
     * Text size in sp.
     */
    protected int textSize = 10;
    /**
     * Width and height of a bar (ham) button, and the width of the text of a button with its text
     * outside the circle.
     */
    protected int buttonWidth = Util.dp2px(300), buttonHeight = Util.dp2px(60), textWidth = Util.dp2px(80);
}
