/*
 * Subclasses supply the layout, title and feature flag. onCreate checks the flag before anything
 * else, and initLayout applies the layout and then the title.
 */
package com.torriza.sempaknaga;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's screens: a screen names its layout, title and feature, and does not open
 * when its feature is not enabled.
 */
public abstract class AndromoActivity extends AppCompatActivity {

    protected abstract boolean isNavigationEnabled();

    public abstract String[] getActivityClasses();

    protected abstract String getActivityName();

    protected abstract String getTitleText();

    protected abstract boolean isFeatureEnabled();

    protected abstract void setLayout();

    // The base shows no ad of its own.
    public void loadAds() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!isFeatureEnabled()) {
            // finish only marks the activity to close. onCreate still returns normally, so
            // subclass code after super.onCreate still runs.
            finish();
        }
    }

    protected void initLayout() {
        setLayout();
        setTitle(getTitleText());
    }

    public static class FeatureChecker {
        // Only the "none" feature is enabled: nothing in this app unlocks any other.
        public boolean isEnabled(Context context, String feature) {
            // The constant is the receiver, so a null feature gives false rather than throwing.
            return "none".equals(feature);
        }
    }
}
