/*
 * Shows a grid of bundled photos read from the app's assets and lets the user open one, share it,
 * or set it as wallpaper. onCreate sizes square thumbnails from the display width and gives them
 * to GalleryAdapter. The adapter's holders send taps back to onPhotoClick and build context menus
 * in which the item ID carries the grid position and the group ID carries the action.
 * onContextItemSelected sends wallpaper requests through a storage permission check and keeps the
 * position in pendingItemId until onRequestPermissionsResult resumes the request. setAsWallpaper
 * either streams the asset straight into WallpaperManager or copies it to the public Pictures
 * folder, registers it with MediaStore and offers an attach-data chooser. wallpaperPending links
 * direct installs to the success toast shown by the wallpaper-changed receiver.
 */
package com.torriza.sempaknaga;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The activity acts as the click listener it hands to the adapter, so a tap on any thumbnail comes
 * back here as the holder's adapter position.
 */
public class Gallery65883 extends AndromoActivity implements PhotoClickListener {
    /**
     * Created once in onCreate, and only when the recycler view is found in the layout.
     */
    GalleryAdapter adapter;
    int requestCode;
    /**
     * Starts at -1 so onCreate knows to ask PhotoIndexResolver for an index; a value other than -1
     * is left as is.
     */
    int selectedIndex = -1;
    private int lastIndex = -1;
    // whether a wallpaper-setting operation is pending
    // ensures we show a confirmation toast
    private boolean wallpaperPending = false;
    // receiver for wallpaper-changed broadcasts
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangedReceiver();
    // Whether we can share photos to external apps
    private static boolean canShare = true;
    // Whether we can set photos as wallpaper
    private static boolean canSetWallpaper = !BuildFlavor.isWallpaperDisabled();
    // photo thumbnail size (in pixels)
    private int thumbnailSize = 0;
    // column count used in the photo grid
    private int columnCount = 0;
    // Menu item ID of the pending set-wallpaper action
    private int pendingItemId;
    // Allow access to the recyclerView from the Adapter
    protected RecyclerView recyclerView;
    // Layout type of the recycler view
    private int layoutType = 1; //0 = LinearLayout; 1 = GridLayout
    // Layout manager for the recycler view
    protected RecyclerView.LayoutManager layoutManager;

    /**
     * Shared by all instances; isFeatureEnabled queries it with the key "none".
     */
    private static AndromoActivity.FeatureChecker featureChecker = new AndromoActivity.FeatureChecker();

    /**
     * Receives the grid position from ThumbnailHolder.onClick and opens the single-photo activity,
     * passing that position in the "index_position" extra.
     */
    @Override
    public final void onPhotoClick(int index) {
        // The content activity class is looked up by name at run time; if the lookup fails, the
        // ClassNotFoundException is swallowed and the tap does nothing.
        try {
            // Open index_picture activity
            Class activityClass = Class.forName("com.torriza.sempaknaga.Gallery65883_Content");
            Intent photoActivityIntent = new Intent(this, activityClass);
            // CLEAR_TOP reuses an instance of the content activity already in the back stack,
            // clearing the activities above it, instead of stacking another copy.
            photoActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            photoActivityIntent.putExtra("index_position", index);
            ActivityLauncher.start(this, photoActivityIntent);
        } catch (ClassNotFoundException e) {
        }
    }

    // Adapter for the photo grid
    public static final class GalleryAdapter extends RecyclerView.Adapter {

        /**
         * Shared instance from ImageLoader.getInstance; onBindViewHolder asks it for each
         * thumbnail by its asset-relative path.
         */
        private ImageLoader imageLoader = null;                  // loads the thumbnails
        Resources resources;
        /**
         * Lists the thumbnail filenames shown in the grid; its length is the item count.
         */
        int photoArrayId = R.array.Gallery65883_photo_index_files;
        String photoFiles[]; // Contains photo filenames
        private int thumbnailSize;
        private final LayoutInflater inflater;
        private PhotoClickListener clickListener;

        /**
         * Reads the filename array once, at construction, so the grid shows the array as it was
         * then; size is the square edge in pixels given to every holder.
         */
        public GalleryAdapter(Context context, int size, PhotoClickListener listener) {
            inflater = LayoutInflater.from(context);
            imageLoader = ImageLoader.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(photoArrayId);
            thumbnailSize = size;
            clickListener = listener;
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        /**
         * Builds the asset path "Gallery65883/gallery_494718_499341_65883/<name>" for position i
         * and asks the loader for it. When a drawable comes back at once, it is shown and the tag
         * is cleared. Otherwise the tag keeps the path, and the callback, which holds the view and
         * that path, is left to finish.
         */
        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            ThumbnailHolder thumbnailHolder = (ThumbnailHolder) viewHolder;
            // A null holder leaves the item unbound.
            if (thumbnailHolder == null) {
                return;
            }
            // An entry layout without an R.id.thumbnail view is bound without loading anything.
            if (thumbnailHolder.thumbnail != null) {
                String photoRelativePath = "Gallery65883/gallery_494718_499341_65883/" + photoFiles[i];
                ThumbnailCallback callback = new ThumbnailCallback(thumbnailHolder.thumbnail, photoRelativePath);
                thumbnailHolder.thumbnail.setTag(photoRelativePath); // to keep track of which view we're loading a thumbnail for, so we avoid setting the thumbnail on the wrong view

                BitmapDrawable thumbnail = imageLoader.loadThumbnail(photoRelativePath, callback);
                if (null != thumbnail) {
                    thumbnailHolder.thumbnail.setImageDrawable(thumbnail);
                    thumbnailHolder.thumbnail.setTag(null);
                }
            }
        }

        /**
         * Inflates index_grid_entry for each item. attachToRoot is false because RecyclerView adds
         * the view to the parent itself; the parent is used only for layout parameters.
         */
        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.index_grid_entry, viewGroup, false);
            return new ThumbnailHolder(view, thumbnailSize, clickListener);
        }

        /**
         * Holds one grid cell; the whole cell view, not just the image, takes the click and the
         * long-press context menu.
         */
        public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
                View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private PhotoClickListener listener;

            public ThumbnailHolder(View view, int thumbnailSize, PhotoClickListener listener) {
                super(view);
                this.listener = listener;
                view.setOnClickListener(this);
                // The context menu is wired only when at least one of its two actions is enabled,
                // so a long press shows nothing when both flags are off.
                if (canSetWallpaper || canShare) {
                    view.setOnCreateContextMenuListener(this);
                }
                thumbnail = view.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // set fixed thumbnail size
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize);
                    thumbnail.setLayoutParams(layoutParams);
                }
            }

            @Override
            public final void onClick(View view) {
                if (listener != null) {
                    // getAdapterPosition gives the item's current position in the adapter, which
                    // onPhotoClick forwards as the photo index.
                    int position = getAdapterPosition();
                    listener.onPhotoClick(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // The menu item ID carries the grid position and the group ID the action: 1 for
                // wallpaper, 3 for share. onContextItemSelected reads them back the same way.
                int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (canSetWallpaper) {
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (canShare) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }

    // Copies an asset to the pictures folder and return its URI
    private Uri copyAssetToPictures(int photoIndex, boolean setAsWallpaper) {
        String photoRelativePath = getPhotoPath(photoIndex);
        File wallpaperFile = null;
        if (photoRelativePath != "") {

            final Uri assetUri = Uri.parse(photoRelativePath);
            if (assetUri != null) {
                String fileName = assetUri.getLastPathSegment();
                // The extension keeps its dot, for example ".jpg" from "photo.jpg".
                String fileExtension = fileName.substring(fileName.lastIndexOf("."));
                if (setAsWallpaper) {
                    if (fileName == null || "".equals(fileName)) {
                        fileName = "wallpaper";
                        fileExtension = ".jpg";
                    } else {
                        fileExtension = fileName.substring(fileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    }
                } else {
                    if (fileName == null || "".equals(fileName)) {
                        fileName = "image";
                        fileExtension = ".jpg";
                    }
                }
                File photoFilePath;
                // From Froyo on, the public Pictures directory comes from the platform API; older
                // versions build the same Pictures path under external storage by hand. Both
                // branches add the same fixed app folder name.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    photoFilePath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Cool Dragon Wallpaper");
                } else {
                    photoFilePath = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Cool Dragon Wallpaper");
                }
                // mkdirs also creates missing parent folders. If it fails, opening the target in
                // copyAsset throws an IOException and this method returns null.
                if (!photoFilePath.exists()) {
                    photoFilePath.mkdirs();
                }

                String pictureTarget = photoFilePath.getAbsolutePath();
                if (pictureTarget != null) {
                    pictureTarget = buildUniqueFileUrl(pictureTarget, fileName, fileExtension);
                }
                Uri fileUri = null;
                if (pictureTarget != null) {
                    fileUri = Uri.parse(pictureTarget);
                    if (fileUri != null) {
                        wallpaperFile = new File(fileUri.getPath());
                    }
                }
                if (wallpaperFile != null) {
                    try {
                        // openFd throws an IOException for compressed assets. In that case the
                        // stack trace is printed and null is returned, so that setAsWallpaper
                        // shows the failure message.
                        copyAsset(getResources().getAssets().openFd(photoRelativePath), wallpaperFile);
                        // Broadcast after the copy has finished, so the scanner sees the whole
                        // file; setAsWallpaper later looks this file up in MediaStore by its path.
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri);
                        // Make file visible in other apps by triggering media scan
                        sendBroadcast(mediaScanIntent);
                        return fileUri;
                    } catch (IOException e) {
                        e.printStackTrace();
                        return null;
                    }
                }
                // Reached only when no target File was formed; fileUri is whatever was parsed,
                // possibly null.
                return fileUri;
            }
        }
        return null;
    }

    // Returns a unique file name in format filenameN.fileextension (N=1,2,3...)
    private static String buildUniqueFileUrl(String directoryName, String fileName, String fileExtension) {

        // Tries the plain name first, then adds 1, 2, 3 and so on until no file of that name
        // exists. For example, with "wallpaper.jpg" and "wallpaper1.jpg" present, it returns
        // ".../wallpaper2.jpg". Checking and writing are separate steps, so the name is unique
        // only at the moment of the check.
        String uniqueFileUrl = fileName + fileExtension;
        File file = new File(directoryName, uniqueFileUrl);
        int i = 0;
        while (file.exists()) {
            i++;
            uniqueFileUrl = fileName + i + fileExtension;
            file = new File(directoryName, uniqueFileUrl);
        }
        return "file://" + directoryName + File.separator + uniqueFileUrl;
    }

    // Copies a file from the asset folder to an external source
    private static void copyAsset(AssetFileDescriptor sourceAsset, File targetFile) throws IOException {
        // Streams the asset through an 8 KB buffer until read returns -1, writing only the bytes
        // read each time so a short last chunk is copied exactly. Any IOException is printed and
        // rethrown to the caller, and the finally block closes the streams.
        InputStream in = null;
        OutputStream out = null;
        byte[] buffer = new byte[8192];
        try {
            in = new BufferedInputStream(sourceAsset.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(targetFile));
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Maps a grid position to an asset-relative path using R.array.Gallery65883_photo_files, not
     * the thumbnail array the adapter reads; the grid position is used directly as the index. An
     * empty entry gives the empty string, which callers check before opening any asset.
     */
    private String getPhotoPath(int index) {
        // Get photos path from array
        String[] photoFiles = getResources().getStringArray(R.array.Gallery65883_photo_files);

        if (photoFiles[index] != "") {
            return "Gallery65883/gallery_494718_499341_65883/" + photoFiles[index];
        } else {
            return "";
        }
    }

    /**
     * Installs the photo at itemId, a grid position, by one of two paths. Before Gingerbread,
     * unless WallpaperCompat.prefersChooser says otherwise, the asset stream goes straight to
     * WallpaperManager. Otherwise the asset is copied out, given a MediaStore content URI and
     * offered to other apps through an ACTION_ATTACH_DATA chooser, with a direct install as the
     * last resort.
     */
    private void setAsWallpaper(int itemId) {
        if (!canSetWallpaper) {
            return;
        }

        // Use legacy method for Android 2.2 and below
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperCompat.prefersChooser()) {
            // Load filename from assets, then install it as the wallpaper
            String photoRelativePath = getPhotoPath(itemId);
            if (photoRelativePath != "") {
                InputStream input = null;
                try {
                    // Set before setStream so that the wallpaper-changed broadcast this install
                    // triggers finds it true and shows the success toast; cleared on failure so a
                    // later, unrelated change shows no toast.
                    wallpaperPending = true;
                    input = getResources().getAssets().open(photoRelativePath);
                    WallpaperManager.getInstance(this).setStream(input);
                } catch (IOException ex) {
                    // Display an error message to the user
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                } finally {
                    try {
                        if (input != null) input.close();
                    } catch (IOException ignored) {
                    }
                }
            }
            // The legacy branch ends here whether or not the install succeeded.
            return;
        }

        if (canSetWallpaper) {
            final String photoRelativePath = getPhotoPath(itemId);
            if (photoRelativePath != "") {
                // canSetWallpaper is true here, so the copy is always named "wallpaper" plus the
                // asset's extension. The chooser path never sets wallpaperPending, so an install
                // done by another app shows no toast from this activity.
                Uri uri = copyAssetToPictures(itemId, canSetWallpaper);
                if (uri == null) {
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    return;
                }
                File file = new File(uri.getPath());
                String filePath = file.getAbsolutePath();

                Uri uriImage = null;

                // Looks for a MediaStore row whose DATA column equals the copy's absolute path;
                // the media scan broadcast just sent may or may not have added that row yet.
                Cursor imageCursor = getContentResolver().query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ",
                        new String[]{filePath}, null);
                if (imageCursor != null && imageCursor.moveToFirst()) {
                    int id = imageCursor.getInt(imageCursor
                            .getColumnIndex(MediaStore.MediaColumns._ID));
                    uriImage = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                } else {
                    // With no matching row, a row holding only the DATA path is inserted when the
                    // file exists, which yields a content URI for the chooser.
                    if (file.exists()) {
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.DATA, filePath);
                        uriImage = getContentResolver().insert(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    } else {
                        uriImage = null;
                    }
                }
                // Closed on both the found and the not-found branches, after the ID has been read.
                if (imageCursor != null) {
                    imageCursor.close();
                }
                if (uriImage != null) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                        intent.setDataAndType(uriImage, "image/*");
                        intent.putExtra("mimeType", "image/*");
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                        // NEW_TASK lets the chooser start in its own task.
                        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(chooser);
                    } catch (ActivityNotFoundException ex) {
                        // When no app handles the chooser, WallpaperCompat's fallback is used if
                        // it has one. Otherwise the original asset, not the copy, is streamed into
                        // WallpaperManager, with the same pending-flag handling as the legacy
                        // branch.
                        if (WallpaperCompat.hasFallback()) {
                            WallpaperCompat.showFallback(this);
                            return;
                        }try {
                            if (photoRelativePath != "") {
                                InputStream input = null;
                                try {
                                    wallpaperPending = true;
                                    input = getResources().getAssets().open(photoRelativePath);
                                    WallpaperManager.getInstance(this).setStream(input);
                                } catch (IOException exx) {
                                // Display an error message to the user
                                    wallpaperPending = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                } finally {
                                    try {
                                        if (input != null) input.close();
                                    } catch (IOException ignored) {
                                    }
                                }
                            }
                        }catch (NullPointerException excp) {
                        }
                    }
                }
            }
        }
    }

    // Handle set-as-wallpaper intent results
    private final class WallpaperChangedReceiver extends BroadcastReceiver {
        /**
         * Runs for each ACTION_WALLPAPER_CHANGED broadcast while registered. The inner class reads
         * the activity's own flag, so only a change that follows a direct install here shows the
         * toast, and clearing the flag limits each install to one toast.
         */
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully,
                        Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    @Override
    protected final boolean isNavigationEnabled() {
        // Turns off the base activity's navigation for this screen.
        return false;
    }

    @Override
    public final String[] getActivityClasses() {
        // Activity class names that the base activity reads from R.array.activity_000_classes.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityName() {
        return "Photo Index";
    }

    @Override
    protected final String getTitleText() {
        return getString(R.string.Gallery65883_activity_title);
    }

    @Override
    protected final boolean isFeatureEnabled() {
        return featureChecker.isEnabled(this, "none");
    }

    @Override
    protected final void setLayout() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public final void loadAds() {
        super.loadAds();
        // Ads go into contentAdLayout of the main layout; onCreate makes the same AdLoader call.
        LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, contentAdLayout);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The item ID is the grid position set in ThumbnailHolder.onCreateContextMenu, and the group
     * ID chooses the action. Group 2 is consumed without any action, and other groups go to the
     * base class.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // NO_POSITION means the holder had no adapter position when the menu was built.
        if (itemId == RecyclerView.NO_POSITION) {
            return super.onContextItemSelected(item);
        }

        switch (item.getGroupId()) {
            case 1: { // canSetWallpaper
                if (canSetWallpaper) {

                    // Check if permission has been granted
                    requestCode = 2;
                // requestCode 2 matches the case in onRequestPermissionsResult, and pendingItemId
                // keeps the position while the permission request is answered, since that answer
                // arrives later in a separate callback.
                pendingItemId = itemId;

                    if (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {

                        // Should we show an explanation?
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                            // Show an explanation to the user; the permission is requested
                            // again once the user confirms.

                            String message = getString(R.string.file_save_permission_request);
                            // Used for both dialog buttons, but only the positive button requests
                            // the permission; cancel just closes the dialog, and pendingItemId is
                            // left unused.
                            DialogInterface.OnClickListener ok = new DialogInterface.OnClickListener() {
                                public final void onClick(DialogInterface dialog, int btn) {
                                    switch (btn) {
                                        case DialogInterface.BUTTON_POSITIVE:
                                            ActivityCompat.requestPermissions(Gallery65883.this,
                                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                    requestCode);
                                            break;
                                    }
                                }
                            };

                            new AlertDialog.Builder(this)
                                    .setMessage(message)
                                    .setPositiveButton(android.R.string.ok, ok)
                                    .setNegativeButton(android.R.string.cancel, ok)
                                    .create().show();

                        } else {
                            // No explanation needed, we can request the permission.
                            ActivityCompat.requestPermissions(this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    requestCode);
                        }
                    } else {
                        // Permission is already granted, so the wallpaper is set at once.
                        setAsWallpaper(itemId);
                    }
                }
                return true;
            }
            case 2: {
                return true;
            }
            case 3: { // canShare
                if (canShare) {

                    Intent shareIntent = null;
                    if (canShare) {
                        shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("image/jpeg");
                        String relativePath = getPhotoPath(itemId);
                        if (relativePath != "") {
                            // The stream is a content URI made of the FileAssetProvider authority
                            // followed by the asset-relative path, for example
                            // ".../provider.FileAssetProvider/Gallery65883/gallery_494718_499341_65883/<name>".
                            // The type is declared as image/jpeg whatever the file's extension.
                            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.torriza.sempaknaga.provider.FileAssetProvider/" + relativePath));
                            shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                        } else {
                            // An empty path leaves nothing to share, so no chooser is started.
                            shareIntent = null;
                        }
                    }

                    if (shareIntent != null) {
                        startActivity(shareIntent);
                    }
                }
                return true;
            }
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Register for system wallpaper-changed notifications
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered for the activity's whole life, not just while it is in front, so a change
        // made while another screen is showing still reaches the receiver.
        registerReceiver(wallpaperReceiver, filter);

        if (selectedIndex == -1) {
            // PhotoIndexResolver supplies the starting index only when none has been set.
            selectedIndex = PhotoIndexResolver.getIndex(this);
        }
        initLayout();

        // RecyclerView content and layout
        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
            // Thumbnails start at a third of the shorter screen side. The column count is rounded
            // up so the columns cover the width, and the size is then recomputed to split the
            // width evenly. For 1080x1920: min(360, 640) = 360, giving 3 columns of 360. For width
            // 1000 and height 1080: 333, and 1000/333 = 3 is less than 3.003, giving 4 columns of
            // 250.
            thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columnCount = display.getWidth() / thumbnailSize;
            if (columnCount < (double) display.getWidth() / thumbnailSize) {
                columnCount += 1; //We need another column to fit all the columns on the screen
            }
            thumbnailSize = display.getWidth() / columnCount;

            // Set a fixed layout size
            recyclerView.setHasFixedSize(true);

            // Initialize the recycler view
            // Layout Managers:
            switch (layoutType) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }

            recyclerView.setLayoutManager(layoutManager);

            // Created only after the thumbnail size is final, because each holder fixes its image
            // to that size.
            adapter = new GalleryAdapter(this, thumbnailSize, this);
            // Use spacer items between thumbnails
            if (layoutType == 1) {
                // The spacing decoration, with argument 4, is added only in grid mode.
                recyclerView.addItemDecoration(new SpacingDecoration(this, 4));
            }
            recyclerView.setAdapter(adapter);
        }
        // Load the ad last during onCreate
        LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
        // Runs last, after the grid is set up.
        AdLoader.loadAd(this, contentAdLayout);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate; unregistering a receiver that is not registered
        // throws, so the two calls must stay matched.
        unregisterReceiver(wallpaperReceiver);
    }

    //Menu item in top bar pressed
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item goes to the base class.
        switch (item.getItemId()) {
        default:
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, String permissions[], int[] grantResults) {
        // Only request code 2, the wallpaper request, is handled here; it resumes with the
        // position saved in pendingItemId. A denied or cancelled request does nothing, and other
        // codes go to the base class.
        switch (requestCode) {
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // permission was granted, set the pending wallpaper
                    setAsWallpaper(pendingItemId);

                }
                return;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
