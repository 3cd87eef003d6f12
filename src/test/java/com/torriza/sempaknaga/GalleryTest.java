/*
 * Robolectric tests of the photo grid. They check that the index screen lists every photo with
 * thumbnails at asset size, that a late thumbnail is dropped for a rebound view, that a tap starts
 * the detail screen on that photo, and that the long-press menu and sharing work. Most tests open
 * the screen through GalleryScreen, which waits for the thumbnails, so bitmaps are present when
 * asserted.
 */
package com.torriza.sempaknaga;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.torriza.sempaknaga.GalleryScreen.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    /**
     * Assumes the view holds a BitmapDrawable, which both ImageLoader and the detail screen's
     * setImageBitmap produce.
     */
    private static Bitmap bitmapOf(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    @Test
    public void indexScreenShowsEachListedPhotoInAGrid() throws Exception {
        Gallery65883 activity = open();
        RecyclerView recycler = recycler(activity);
        assertFalse(activity.isFinishing());
        assertEquals("Wallpapers", activity.getTitle().toString());
        // The photo_index_files array sets the expected count, while the bounds below are read
        // from photo_files at the same index.
        int photos = activity.getResources().getStringArray(R.array.Gallery65883_photo_index_files).length;
        assertEquals(photos, recycler.getAdapter().getItemCount());
        // 320 px wide: thumbnails of min(320, 470) / 3 = 106 px fit 3.02 times, so 4 columns.
        assertEquals(4, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());
        for (int i = 0; i < photos; i++) {
            BitmapFactory.Options asset = assetSize(activity, i);
            // Thumbnails are compared with the full asset bounds, so they are expected to be
            // decoded without downscaling.
            assertEquals(asset.outWidth, bitmapOf(thumbnail(recycler, i)).getWidth());
            assertEquals(asset.outHeight, bitmapOf(thumbnail(recycler, i)).getHeight());
            // A null tag shows that ThumbnailCallback delivered to each view and cleared its tag.
            assertNull(thumbnail(recycler, i).getTag());
        }
    }

    @Test
    public void thumbnailArrivingAfterTheViewWasReboundIsNotSet() {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        ThumbnailCallback callback = new ThumbnailCallback(view, PHOTO_FOLDER + "photo_1.jpg");
        // The callback is built for photo_1 but the tag now names photo_2, as when a recycled view
        // is rebound before the decode returns.
        view.setTag(PHOTO_FOLDER + "photo_2.jpg");
        callback.onThumbnailLoaded(new BitmapDrawable(view.getResources(), Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
        assertNull(view.getDrawable());
        // The tag is left in place for the newer request, which must still find it.
        assertEquals(PHOTO_FOLDER + "photo_2.jpg", view.getTag());
    }

    @Test
    public void tapOpensThatPhoto() throws Exception {
        Gallery65883 activity = open();
        // This is the second cell, so the expected index extra is 1.
        recycler(activity).getChildAt(1).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Gallery65883_Content.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("index_position", -1));

        // Builds the detail screen from the very intent the grid started, so the index extra
        // reaches PhotoIndexResolver.
        Gallery65883_Content content = Robolectric.buildActivity(Gallery65883_Content.class, started).setup().get();
        // The detail screen's ImageView is the only child of the content frame.
        ViewGroup root = (ViewGroup) content.findViewById(android.R.id.content);
        Bitmap shown = bitmapOf((ImageView) root.getChildAt(0));
        assertEquals(assetSize(activity, 1).outWidth, shown.getWidth());
        assertEquals(assetSize(activity, 1).outHeight, shown.getHeight());
    }

    @Test
    public void longPressMenuHasHeaderWallpaperAndShare() throws Exception {
        Gallery65883 activity = open();
        AlertDialog menu = longPress(activity, 2);
        assertEquals(activity.getString(R.string.photo_context_menu_title), shadowOf(menu).getTitle().toString());
        // Exactly two entries, so no item is added beyond wallpaper and share.
        assertEquals(2, menu.getListView().getAdapter().getCount());
        assertEquals(activity.getString(R.string.photo_context_menu_wallpaper), menuItem(menu, 0).getTitle().toString());
        assertEquals(1, menuItem(menu, 0).getGroupId());
        assertEquals(activity.getString(R.string.photo_context_menu_share), menuItem(menu, 1).getTitle().toString());
        assertEquals(3, menuItem(menu, 1).getGroupId());
        // Both items share item id 2 and differ only by group id, which is why choose matches on
        // the group.
        assertEquals(2, menuItem(menu, 0).getItemId());
        assertEquals(2, menuItem(menu, 1).getItemId());
    }

    @Test
    public void shareHandsOverThatPhotosBytes() throws Exception {
        Gallery65883 activity = open();
        // Group 3 is the share item, as the menu test asserts.
        choose(activity, 1, 3);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The intent's declared type and the provider's answer for the stream URI must both be
        // image/jpeg.
        assertEquals("image/jpeg", activity.getContentResolver().getType(stream));
        // Reading the URI back through the content resolver must give the asset's exact bytes.
        assertArrayEquals(photoBytes(activity, 1), read(activity.getContentResolver().openInputStream(stream)));
    }
}
