package com.c.a;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Stand-in for the image loading library (images from bytes): decodes the bytes and shows them
 * in an ImageView.
 */
public class g_2 {
    private final Context context;
    private byte[] bytes;

    private g_2(Context context) {
        this.context = context;
    }

    public static g_2 a(Activity activity) {
        return new g_2(activity);
    }

    public static g_2 b(Context context) {
        return new g_2(context);
    }

    /**
     * The image's bytes.
     */
    public g_2 a(byte[] bytes) {
        this.bytes = bytes;
        return this;
    }

    /**
     * As a bitmap: still images are all this stand-in decodes.
     */
    public g_2 h() {
        return this;
    }

    /**
     * Decodes the bytes and shows them in the view.
     */
    public void a(ImageView view) {
        view.setImageDrawable(new BitmapDrawable(context.getResources(),
                BitmapFactory.decodeByteArray(bytes, 0, bytes.length)));
    }
}
