/*
 * Reads the photo position that a screen was started with from its launching intent.
 */
package com.torriza.sempaknaga;

import android.app.Activity;

public final class PhotoIndexResolver {
    // The "index_position" extra of the activity's intent, -1 when there is none.
    public static int getIndex(Activity activity) {
        return activity.getIntent().getIntExtra("index_position", -1);
    }
}
