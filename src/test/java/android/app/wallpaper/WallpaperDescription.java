package android.app.wallpaper;

/**
 * Test host fix: Robolectric 4.18.1's WallpaperManager shadow names this class of Android 16 in a
 * method signature, and the Android 15 jar that the tests run on lacks it, so WallpaperManager
 * could not load. Nothing calls it.
 */
public final class WallpaperDescription {
}
