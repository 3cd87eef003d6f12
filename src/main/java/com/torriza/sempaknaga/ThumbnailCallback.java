/*
 * Remembers the view and the asset path it was asked for. The view's tag must hold the path the
 * view currently wants.
 */
package com.torriza.sempaknaga;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/** Sets a loaded thumbnail on its view, unless the view was rebound to another photo meanwhile. */
public class ThumbnailCallback {
    private final ImageView view;
    private final String path;

    public ThumbnailCallback(ImageView view, String path) {
        this.view = view;
        this.path = path;
    }

    public void onThumbnailLoaded(BitmapDrawable drawable) {
        if (path.equals(view.getTag())) {
            view.setImageDrawable(drawable);
            // Clearing the tag marks the view as served, so a repeated delivery for this path is
            // ignored.
            view.setTag(null);
        }
    }
}
