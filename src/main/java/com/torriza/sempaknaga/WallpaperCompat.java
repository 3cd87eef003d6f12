/*
 * Fixed switches, plus a helper that starts the system wallpaper-setting intent from an activity.
 */
package com.torriza.sempaknaga;

import android.app.Activity;
import android.content.Intent;

/** Wallpaper switches of this build: neither the chooser preference nor the fallback is on. */
public final class WallpaperCompat {
    public static boolean prefersChooser() {
        return false;
    }

    public static boolean hasFallback() {
        return false;
    }

    // Opens the system's own wallpaper picker.
    public static void showFallback(Activity activity) {
        // This is a plain startActivity, so it throws ActivityNotFoundException when nothing
        // handles ACTION_SET_WALLPAPER.
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
