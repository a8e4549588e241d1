package com.bumptech.glide;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Stand-in for the image loading library (images from bytes): decodes the bytes and shows them
 * in an ImageView. This one class stands for Glide, its request manager and its request builders.
 */
public class Glide {
    private final Context context;
    private byte[] bytes;

    private Glide(Context context) {
        this.context = context;
    }

    public static Glide with(Activity activity) {
        return new Glide(activity);
    }

    public static Glide with(Context context) {
        return new Glide(context);
    }

    /**
     * The image's bytes.
     */
    public Glide load(byte[] bytes) {
        this.bytes = bytes;
        return this;
    }

    /**
     * As a bitmap: still images are all this stand-in decodes.
     */
    public Glide asBitmap() {
        return this;
    }

    /**
     * Decodes the bytes and shows them in the view.
     */
    public void into(ImageView view) {
        view.setImageDrawable(new BitmapDrawable(context.getResources(),
                BitmapFactory.decodeByteArray(bytes, 0, bytes.length)));
    }
}
