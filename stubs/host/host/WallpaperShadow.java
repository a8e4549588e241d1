package host;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWallpaperManager;

/**
 * Host stand-in: Robolectric's wallpaper manager keeps the wallpaper that was set but its
 * getDrawable() returns null. As on a device, this one returns the wallpaper that was set, or the
 * built-in one when none was.
 */
@Implements(WallpaperManager.class)
public class WallpaperShadow extends ShadowWallpaperManager {
    @RealObject
    private WallpaperManager real;

    @Implementation
    protected Drawable getDrawable() {
        Bitmap bitmap = getBitmap(WallpaperManager.FLAG_SYSTEM);
        return bitmap != null ? new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(), bitmap)
                : real.getBuiltInDrawable();
    }
}
