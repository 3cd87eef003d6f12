package android.app.wallpaper;

/**
 * Stand-in for a framework class that Android 16 adds and the Android 15 (SDK 35) jar lacks.
 * Robolectric's WallpaperManager shadow names it in its methods, so without it the host cannot
 * load WallpaperManager at SDK 35. Nothing here calls it; a device's own class takes precedence.
 */
public final class WallpaperDescription {
}
