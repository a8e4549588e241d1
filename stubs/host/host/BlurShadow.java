package host;

import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.ScriptIntrinsicBlur;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

/**
 * Host stand-in: Robolectric runs RenderScript's blur as a no-op that leaves the output blank.
 * This one blurs for real: a box blur of the radius, across and then down, from the input
 * allocation's bitmap into the output allocation's bitmap.
 */
@Implements(ScriptIntrinsicBlur.class)
public class BlurShadow {
    private float radius = 5;
    private Allocation input;

    @Implementation
    protected void setRadius(float radius) {
        this.radius = radius;
    }

    @Implementation
    protected void setInput(Allocation input) {
        this.input = input;
    }

    @Implementation
    protected void forEach(Allocation output) {
        Bitmap from = ReflectionHelpers.getField(input, "mBitmap");
        Bitmap to = ReflectionHelpers.getField(output, "mBitmap");
        int width = from.getWidth(), height = from.getHeight();
        int[] pixels = new int[width * height];
        from.getPixels(pixels, 0, width, 0, 0, width, height);
        pixels = pass(pass(pixels, width, height, 1, width), height, width, width, 1);
        to.setPixels(pixels, 0, width, 0, 0, width, height);
    }

    /**
     * Averages each pixel with the pixels within the radius along its line: lines of the given
     * length, whose pixels lie step apart and which start lineStep apart.
     */
    private int[] pass(int[] pixels, int length, int lines, int step, int lineStep) {
        int[] out = new int[pixels.length];
        int r = Math.round(radius);
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < length; i++) {
                int[] sum = new int[4];
                int from = Math.max(0, i - r), to = Math.min(length - 1, i + r);
                for (int k = from; k <= to; k++) {
                    int pixel = pixels[line * lineStep + k * step];
                    for (int channel = 0; channel < 4; channel++) {
                        sum[channel] += (pixel >>> (channel * 8)) & 0xFF;
                    }
                }
                int blurred = 0;
                for (int channel = 0; channel < 4; channel++) {
                    blurred |= sum[channel] / (to - from + 1) << (channel * 8);
                }
                out[line * lineStep + i * step] = blurred;
            }
        }
        return out;
    }
}
