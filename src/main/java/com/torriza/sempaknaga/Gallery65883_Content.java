/*
 * Reads the photo file names from a string array and picks the one at the intent's index. It
 * decodes that file from assets and makes a bare ImageView holding it the whole content.
 */
package com.torriza.sempaknaga;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/** Shows the whole photo at the "index_position" of the photo index. */
public class Gallery65883_Content extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] photoFiles = getResources().getStringArray(R.array.Gallery65883_photo_files);
        ImageView photo = new ImageView(this);
        try {
            // The index must lie within the photo_files array; the grid passes the tapped
            // position, such as 1.
            InputStream in = getAssets().open("Gallery65883/gallery_494718_499341_65883/" + photoFiles[PhotoIndexResolver.getIndex(this)]);
            photo.setImageBitmap(BitmapFactory.decodeStream(in));
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // This runs even when opening failed, so the screen then shows an empty ImageView.
        setContentView(photo);
    }
}
