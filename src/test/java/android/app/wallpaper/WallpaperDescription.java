package android.app.wallpaper;

/**
 * Host support, not app code: Robolectric 4.18.1's wallpaper-manager shadow names this type of a later Android
 * (36), which the SDK 35 jar lacks, so WallpaperManager could not load at all. This empty type lets it load; the
 * shadow keeps the wallpapers that the app sets as on a device.
 */
public final class WallpaperDescription {
}
