/*
 * Reports, as a constant, that wallpaper setting is not switched off in this build.
 */
package com.torriza.sempaknaga;

public final class BuildFlavor {
    // This build sets wallpapers.
    public static boolean isWallpaperDisabled() {
        return false;
    }
}
