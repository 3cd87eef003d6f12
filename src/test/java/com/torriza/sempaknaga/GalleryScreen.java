/*
 * Helpers that drive the photo index screen under Robolectric. open builds and shows the screen,
 * then spins the main looper until the thumbnails, decoded on a background thread, are in place.
 * Other helpers reach a grid cell's thumbnail, simulate a long press and a menu pick, and read a
 * photo's raw bytes or bounds from assets for comparison. Every step that posts work ends by
 * idling the main looper, because thumbnails and dialogs are delivered through it.
 */
package com.torriza.sempaknaga;

import android.app.AlertDialog;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.ImageView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import static org.robolectric.Shadows.shadowOf;

/** Helpers for tests of the photo index screen. */
final class GalleryScreen {
    /**
     * Must match the folder that Gallery65883_Content opens photos from.
     */
    static final String PHOTO_FOLDER = "Gallery65883/gallery_494718_499341_65883/";

    static Gallery65883 open() throws InterruptedException {
        Gallery65883 activity = Robolectric.buildActivity(Gallery65883.class).setup().get();
        awaitThumbnails(recycler(activity));
        return activity;
    }

    static RecyclerView recycler(Gallery65883 activity) {
        return (RecyclerView) activity.findViewById(R.id.recycler);
    }

    // Runs the UI thread until every bound thumbnail has its drawable, for at most five seconds.
    static void awaitThumbnails(RecyclerView recycler) throws InterruptedException {
        // 250 tries with a 20 ms sleep between them make the five-second limit.
        for (int tries = 0; tries < 250; tries++) {
            // Runs posted tasks, including ImageLoader's deliveries once its worker thread has
            // finished a decode.
            shadowOf(Looper.getMainLooper()).idle();
            // An empty grid counts as not loaded, so a grid that never lays out children fails
            // instead of passing.
            boolean loaded = recycler.getChildCount() > 0;
            for (int i = 0; i < recycler.getChildCount(); i++) {
                loaded &= thumbnail(recycler, i).getDrawable() != null;
            }
            if (loaded) {
                return;
            }
            // The sleep lets the background decoder make progress, since idling only runs the main
            // looper.
            Thread.sleep(20);
        }
        throw new AssertionError("thumbnails did not load");
    }

    static ImageView thumbnail(RecyclerView recycler, int position) {
        // getChildAt counts laid-out children, so the position matches an adapter position only
        // while nothing is scrolled.
        return (ImageView) recycler.getChildAt(position).findViewById(R.id.thumbnail);
    }

    // Long-presses the thumbnail at the position and returns the context menu that Android shows.
    static AlertDialog longPress(Gallery65883 activity, int position) {
        recycler(activity).getChildAt(position).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        // getLatestDialog gives the dialog shown last, so this relies on the long press having
        // opened the context menu as a dialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static MenuItem menuItem(AlertDialog menu, int index) {
        return (MenuItem) menu.getListView().getAdapter().getItem(index);
    }

    // Picks the menu item of the group the way a tap on it does.
    static void choose(Gallery65883 activity, int position, int group) {
        AlertDialog menu = longPress(activity, position);
        // Items are picked by group id, not by position, so callers do not depend on the order of
        // the menu.
        for (int i = 0; i < menu.getListView().getAdapter().getCount(); i++) {
            if (menuItem(menu, i).getGroupId() == group) {
                // clickOnItem goes through the dialog's list like a tap, and the idle then runs
                // the handling posted to the main thread.
                shadowOf(menu).clickOnItem(i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no menu item in group " + group);
    }

    static byte[] photoBytes(Gallery65883 activity, int index) throws IOException {
        String[] photoFiles = activity.getResources().getStringArray(R.array.Gallery65883_photo_files);
        return read(activity.getAssets().open(PHOTO_FOLDER + photoFiles[index]));
    }

    static BitmapFactory.Options assetSize(Gallery65883 activity, int index) throws IOException {
        BitmapFactory.Options size = new BitmapFactory.Options();
        // Bounds only: the options receive outWidth and outHeight, and no pixels are decoded.
        size.inJustDecodeBounds = true;
        byte[] photo = photoBytes(activity, index);
        BitmapFactory.decodeByteArray(photo, 0, photo.length, size);
        return size;
    }

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // Copies in 8 KB chunks until read returns -1 at the end of the stream, then closes the
        // stream.
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
