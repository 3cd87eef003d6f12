/*
 * Robolectric tests of the wallpaper menu item. With storage permission, the chosen photo is
 * copied to a Pictures subfolder, registered in MediaStore and offered through a chooser for
 * ACTION_ATTACH_DATA. Without permission, the screen makes a request with code 2, and only a grant
 * lets the save go on. A rationale dialog comes before the request when Android asks for one. When
 * no app can take the attach intent, the asset is set directly as the system wallpaper, and a
 * toast follows the change broadcast.
 */
package com.torriza.sempaknaga;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;

import static com.torriza.sempaknaga.GalleryScreen.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
    /**
     * The single permission that every wallpaper path checks or requests.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Group id of the wallpaper menu item, which choose matches on.
     */
    private static final int WALLPAPER = 1;

    /**
     * The path where a saved copy is expected, in a folder under public Pictures storage.
     */
    private static File copy(String name) {
        return new File(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Cool Dragon Wallpaper"), name);
    }

    private static void assertAttachChooser(Gallery65883 activity) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // The data URI must be an item under external images, that is, the MediaStore row inserted
        // for the copy.
        assertTrue(attach.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));
    }

    @Test
    public void withPermissionThePhotoIsCopiedAndOfferedToSetAs() throws Exception {
        Gallery65883 activity = open();
        shadowOf(activity.getApplication()).grantPermissions(STORAGE);
        choose(activity, 1, WALLPAPER);
        // On the first save, the file is named wallpaper.jpg and holds the asset's exact bytes.
        assertArrayEquals(photoBytes(activity, 1), read(new FileInputStream(copy("wallpaper.jpg"))));
        // The first recorded MediaStore insert must point its DATA column at that file.
        assertEquals(copy("wallpaper.jpg").getAbsolutePath(), shadowOf(activity.getContentResolver())
                .getInsertStatements().get(0).getContentValues().getAsString(MediaStore.Images.Media.DATA));
        assertAttachChooser(activity);

        choose(activity, 2, WALLPAPER);
        // A second save does not overwrite: with wallpaper.jpg present, the next copy is named
        // wallpaper1.jpg.
        assertArrayEquals(photoBytes(activity, 2), read(new FileInputStream(copy("wallpaper1.jpg"))));
        assertAttachChooser(activity);
    }

    @Test
    public void withoutPermissionItIsRequestedAndOnlyAGrantCarriesOn() throws Exception {
        Gallery65883 activity = open();
        choose(activity, 1, WALLPAPER);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // 2 is the request code that onRequestPermissionsResult is then called with.
        assertEquals(2, request.requestCode);
        assertArrayEquals(STORAGE, request.requestedPermissions);
        // Drops anything already started, so the checks after the denial see only what follows it.
        shadowOf(activity).clearNextStartedActivities();

        activity.onRequestPermissionsResult(2, STORAGE, new int[]{PackageManager.PERMISSION_DENIED});
        // A denial must copy nothing and start nothing.
        assertFalse(copy("wallpaper.jpg").exists());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The same request code with a grant resumes the save for photo 1, so the chosen position
        // is kept across the request.
        activity.onRequestPermissionsResult(2, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED});
        assertArrayEquals(photoBytes(activity, 1), read(new FileInputStream(copy("wallpaper.jpg"))));
        assertAttachChooser(activity);
    }

    @Test
    public void rationaleDialogRequestsThePermissionOnOk() throws Exception {
        Gallery65883 activity = open();
        // Makes Android report that a rationale should be shown for the storage permission.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], true);
        choose(activity, 1, WALLPAPER);
        // With a rationale due, nothing is requested before the user answers the dialog.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.file_save_permission_request),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Presses OK on the rationale dialog; the idle runs the click, so the request is made.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    @Test
    public void withNoSetAsAppTheAssetBecomesTheWallpaperAndTheChangeIsToasted() throws Exception {
        Gallery65883 activity = open();
        shadowOf(activity.getApplication()).grantPermissions(STORAGE);
        // checkActivities makes startActivity fail for intents that no installed activity
        // resolves, which sends the save onto its direct-wallpaper path.
        shadowOf(activity.getApplication()).checkActivities(true);
        // A change that this screen did not ask for shows no toast.
        activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getLatestToast());

        choose(activity, 1, WALLPAPER);
        // Read back from the WallpaperManager shadow; FLAG_SYSTEM is the home-screen wallpaper.
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        // The full asset size shows the wallpaper was set from the asset without downscaling.
        assertEquals(assetSize(activity, 1).outWidth, wallpaper.getWidth());
        assertEquals(assetSize(activity, 1).outHeight, wallpaper.getHeight());
        // No toast yet: it is tied to the change broadcast, not to setting the bitmap.
        assertNull(ShadowToast.getLatestToast());
        activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        // After the screen's own change, the broadcast produces the success toast.
        assertEquals(activity.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
    }
}
