/*
 * A runnable demo rather than an assertion test. It asks the package manager for the app's launch
 * intent, builds whatever activity that intent names and waits for its thumbnails. It then prints
 * the title, item count and column count, and renders the window into target/gallery.png. Native
 * graphics mode lets the drawn bitmap carry real pixels.
 */
package com.torriza.sempaknaga;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start: Robolectric hosts the app and starts its launcher activity as Android does.
 * Run with: mvn -B test -Dtest=LaunchGallery
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchGallery {
    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The launcher activity is found at run time from the manifest rather than named here, so
        // this follows whatever the manifest marks as the launcher.
        Class<? extends Activity> screen = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, launch).setup().get();
        // Assumes that activity's layout has R.id.recycler; otherwise recycler is null and the
        // wait fails with a NullPointerException.
        RecyclerView recycler = (RecyclerView) activity.findViewById(R.id.recycler);
        GalleryScreen.awaitThumbnails(recycler);
        System.out.println("title: " + activity.getTitle());
        System.out.println("grid items: " + recycler.getAdapter().getItemCount());
        System.out.println("columns: " + ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());
        View root = activity.getWindow().getDecorView();
        // Sized from the decor view as setup laid it out.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        // The target folder must already exist, as it does in a Maven build.
        FileOutputStream out = new FileOutputStream("target/gallery.png");
        picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("picture: target/gallery.png");
    }
}
