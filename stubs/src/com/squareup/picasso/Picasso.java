package com.squareup.picasso;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.widget.ImageView;

/**
 * Stand-in for the image loading library (images by URI): loads an android.resource://package/id
 * image through that package's resources, resizes it (centre-cropped when asked) and shows it.
 * This one class stands for Picasso and its request creator.
 */
public class Picasso {
    private final Context context;
    private Uri uri;
    private int width, height;
    private boolean centreCrop;

    private Picasso(Context context) {
        this.context = context;
    }

    public static Picasso with(Context context) {
        return new Picasso(context);
    }

    public Picasso load(Uri uri) {
        this.uri = uri;
        return this;
    }

    /**
     * Resize to this size in pixels.
     */
    public Picasso resize(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    /**
     * Centre-crop: fill the size, cutting what sticks out.
     */
    public Picasso centerCrop() {
        centreCrop = true;
        return this;
    }

    /**
     * Shows the image in the view; an image that cannot be loaded leaves the view as it was.
     */
    public void into(ImageView view) {
        try {
            Drawable image = context.getPackageManager().getResourcesForApplication(uri.getAuthority())
                    .getDrawable(Integer.parseInt(uri.getLastPathSegment()), null);
            int imageWidth = Math.max(1, image.getIntrinsicWidth()), imageHeight = Math.max(1, image.getIntrinsicHeight());
            int w = width > 0 ? width : imageWidth, h = height > 0 ? height : imageHeight;
            float scale = centreCrop ? Math.max(w / (float) imageWidth, h / (float) imageHeight) : 0;
            int scaledWidth = centreCrop ? Math.round(imageWidth * scale) : w;
            int scaledHeight = centreCrop ? Math.round(imageHeight * scale) : h;
            image.setBounds((w - scaledWidth) / 2, (h - scaledHeight) / 2, (w + scaledWidth) / 2, (h + scaledHeight) / 2);
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            image.draw(new Canvas(bitmap));
            view.setImageBitmap(bitmap);
        } catch (Exception e) {
            Log.w("Picasso", "Cannot load " + uri, e);
        }
    }
}
