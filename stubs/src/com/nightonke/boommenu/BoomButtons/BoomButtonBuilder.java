package com.nightonke.boommenu.BoomButtons;

import android.content.Context;
import android.graphics.Rect;

import com.nightonke.boommenu.Util;

/**
 * Stand-in for the boom menu library: the builder of every boom button. It holds the button's
 * image, sizes and click listener; a(Context) builds a button.
 */
@SuppressWarnings("unchecked")
public abstract class BoomButtonBuilder<T extends BoomButtonBuilder<T>> {
    /**
     * Radius of a round button.
     */
    protected int at = Util.a(40);
    /**
     * Where the image sits in the button's body: all over the round body.
     */
    protected Rect u = new Rect(0, 0, at * 2, at * 2);
    /**
     * Shadow radius (k), shadow offset down (l) and the shadow's corner radius (n).
     */
    protected int k = Util.a(4), l = Util.a(2), n = Util.a(5);
    /**
     * Shadow offset to the right.
     */
    protected int shadowOffsetX = Util.a(1);
    public OnBMClickListener clickListener;
    private int imageRes;
    private Rect imagePadding = new Rect();

    /**
     * Image resource.
     */
    public T b(int imageRes) {
        this.imageRes = imageRes;
        return (T) this;
    }

    /**
     * Image padding in pixels.
     */
    public T a(Rect imagePadding) {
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
    public abstract BoomButton a(Context context);

    /**
     * After building: the image and its padding go on the finished button.
     */
    protected void a(BoomButton button) {
        button.aN.setImageResource(imageRes);
        button.aN.setPadding(imagePadding.left, imagePadding.top, imagePadding.right, imagePadding.bottom);
    }
}
