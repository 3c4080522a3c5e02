/*
 * Empty stand-in for an SDK 36 class that Robolectric 4.18.1's WallpaperManager shadow names;
 * on SDK 35 it lets that shadow load. Nothing uses it.
 */
package android.app.wallpaper;

public class WallpaperDescription {
}
