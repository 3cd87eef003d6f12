package com.torriza.sempaknaga;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad service, which is not rebuilt here: it loads and shows no ad, and leaves
 * the ad layout empty.
 */
public final class AdLoader {
    public static void loadAd(Activity activity, LinearLayout adLayout) {
    }
}
