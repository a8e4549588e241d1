package com.nightonke.boommenu.BoomButtons;

import android.content.Context;
import android.graphics.Rect;

import com.nightonke.boommenu.Util;

/**
 * Stand-in for the boom menu library: the builder of every boom button. It holds the button's
 * image, sizes and click listener; build(Context) builds a button.
 */
@SuppressWarnings("unchecked")
public abstract class BoomButtonBuilder<T extends BoomButtonBuilder<T>> {
    /**
     * Radius of a round button.
     */
    protected int buttonRadius = Util.dp2px(40);
    /**
     * Where the image sits in the button's body: all over the round body.
     */
    protected Rect imageRect = new Rect(0, 0, buttonRadius * 2, buttonRadius * 2);
    /**
     * Shadow radius, shadow offset down and the shadow's corner radius.
     */
    protected int shadowRadius = Util.dp2px(4), shadowOffsetY = Util.dp2px(2), shadowCornerRadius = Util.dp2px(5);
    /**
     * Shadow offset to the right.
     */
    protected int shadowOffsetX = Util.dp2px(1);
    public OnBMClickListener clickListener;
    private int imageRes;
    private Rect imagePadding = new Rect();

    /**
     * Image resource.
     */
    public T normalImageRes(int imageRes) {
        this.imageRes = imageRes;
        return (T) this;
    }

    /**
     * Image padding in pixels.
     */
    public T imagePadding(Rect imagePadding) {
        this.imagePadding = imagePadding;
        return (T) this;
    }

    public T listener(OnBMClickListener listener) {
        clickListener = listener;
        return (T) this;
    }

    /**
     * Builds a button.
     */
    public abstract BoomButton build(Context context);

    /**
     * After building: the image and its padding go on the finished button.
     */
    protected void applyImage(BoomButton button) {
        button.image.setImageResource(imageRes);
        button.image.setPadding(imagePadding.left, imagePadding.top, imagePadding.right, imagePadding.bottom);
    }
}
