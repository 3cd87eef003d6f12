/*
 * Hands back a cached drawable at once, or queues a decode of the asset on one background thread
 * and returns null. The decoded drawable is stored and delivered by a task posted to the main
 * looper. The cache map is written only in that posted task and read in loadThumbnail, so it stays
 * on the main thread when callers call from there. getInstance keeps one loader built on the
 * application context.
 */
package com.torriza.sempaknaga;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Decodes asset photos off the UI thread and keeps them by asset path; one per app. */
public final class ImageLoader {
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static ImageLoader instance;
    private final Context context;
    private final Map<String, BitmapDrawable> cache = new HashMap<String, BitmapDrawable>();
    /**
     * One worker thread, so decodes run one at a time in request order.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler uiHandler = new Handler(Looper.getMainLooper());

    private ImageLoader(Context context) {
        this.context = context;
    }

    public static synchronized ImageLoader getInstance(Context context) {
        if (instance == null) {
            // The application context is used rather than the caller's, so the long-lived
            // singleton holds no activity.
            instance = new ImageLoader(context.getApplicationContext());
        }
        return instance;
    }

    // Returns the cached drawable, or null after it starts decoding the asset for the callback.
    public BitmapDrawable loadThumbnail(final String assetPath, final ThumbnailCallback callback) {
        BitmapDrawable cached = cache.get(assetPath);
        if (cached != null) {
            return cached;
        }
        // Two requests for one path before its first decode finishes both queue a decode, and the
        // later put replaces the entry.
        executor.execute(new Runnable() {
            public void run() {
                try {
                    InputStream in = context.getAssets().open(assetPath);
                    final BitmapDrawable drawable = new BitmapDrawable(context.getResources(), BitmapFactory.decodeStream(in));
                    in.close();
                    // Caching and the callback happen on the main thread, so the callback may
                    // touch views.
                    uiHandler.post(new Runnable() {
                        public void run() {
                            cache.put(assetPath, drawable);
                            callback.onThumbnailLoaded(drawable);
                        }
                    });
                } catch (IOException e) {
                    // If the open fails, the callback is never called and nothing is cached, so
                    // the next request tries again.
                    e.printStackTrace();
                }
            }
        });
        return null;
    }
}
