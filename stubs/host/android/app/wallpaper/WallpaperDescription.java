package android.app.wallpaper;

/**
 * Host stand-in: the API 36 class that Robolectric's wallpaper shadow names and android-all 15
 * lacks. Nothing reads it; it only has to exist.
 */
public final class WallpaperDescription {
}
