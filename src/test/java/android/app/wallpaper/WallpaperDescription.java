package android.app.wallpaper;

/**
 * Not the platform class, and nothing uses it: Robolectric 4.18.1's ShadowWallpaperManager names
 * this API 36 class in its signatures, so without it every WallpaperManager call on SDK 35 fails with
 * NoClassDefFoundError (robolectric/robolectric#11520).
 */
public final class WallpaperDescription {
}
