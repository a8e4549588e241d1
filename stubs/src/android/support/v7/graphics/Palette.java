package android.support.v7.graphics;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the support library's Palette: from the pixels of a bitmap it picks the most
 * common dark vibrant, vibrant, light vibrant and muted colour.
 */
public class Palette {
    private static final int DARK_VIBRANT = 0, VIBRANT = 1, LIGHT_VIBRANT = 2, MUTED = 3;
    private final Bitmap bitmap;
    private final Integer[] colours = new Integer[4];

    private Palette(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public static Palette from(Bitmap bitmap) {
        return new Palette(bitmap);
    }

    /**
     * Counts the bitmap's colours (about ten thousand pixels, five bits a channel) and keeps the
     * most common one of each kind.
     */
    public Palette generate() {
        int width = bitmap.getWidth(), height = bitmap.getHeight();
        int step = Math.max(1, (int) Math.sqrt(width * (double) height / 10000));
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        Map<Integer, Integer> counts = new HashMap<>();
        for (int y = 0; y < height; y += step) {
            for (int x = 0; x < width; x += step) {
                int pixel = pixels[y * width + x];
                if (Color.alpha(pixel) >= 128) {
                    counts.merge(pixel | 0xFF070707, 1, Integer::sum);
                }
            }
        }
        int[] best = new int[4];
        for (Map.Entry<Integer, Integer> entry : counts.entrySet()) {
            int kind = kind(entry.getKey());
            if (kind >= 0 && entry.getValue() > best[kind]) {
                best[kind] = entry.getValue();
                colours[kind] = entry.getKey();
            }
        }
        return this;
    }

    /**
     * The kind of a colour by its saturation and lightness (HSL), or -1 for none.
     */
    private static int kind(int colour) {
        float r = Color.red(colour) / 255f, g = Color.green(colour) / 255f, b = Color.blue(colour) / 255f;
        float max = Math.max(r, Math.max(g, b)), min = Math.min(r, Math.min(g, b));
        float lightness = (max + min) / 2;
        float saturation = max == min ? 0 : (max - min) / (1 - Math.abs(2 * lightness - 1));
        if (saturation >= 0.35f) {
            return lightness < 0.3f ? DARK_VIBRANT : lightness <= 0.7f ? VIBRANT : LIGHT_VIBRANT;
        }
        return lightness >= 0.3f && lightness <= 0.7f ? MUTED : -1;
    }

    private int colour(int kind, int defaultColour) {
        return colours[kind] != null ? colours[kind] : defaultColour;
    }

    /**
     * Dark vibrant colour.
     */
    public int a(int defaultColour) {
        return colour(DARK_VIBRANT, defaultColour);
    }

    /**
     * Vibrant colour.
     */
    public int b(int defaultColour) {
        return colour(VIBRANT, defaultColour);
    }

    /**
     * Light vibrant colour.
     */
    public int c(int defaultColour) {
        return colour(LIGHT_VIBRANT, defaultColour);
    }

    /**
     * Muted colour.
     */
    public int d(int defaultColour) {
        return colour(MUTED, defaultColour);
    }
}
