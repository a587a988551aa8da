/*
 * Starts one activity as the system would and saves a picture of its screen; it runs as a test
 * only to get Robolectric's application and graphics. It builds the launcher intent, or an intent
 * for the class named by the activity system property, loads that class, runs the activity to
 * resumed and idles the main looper. It then draws the window's decor view into a bitmap at the
 * configured 360x640 dp xhdpi screen and writes it as PNG to target/screen.png.
 */
package com.zalrano.ledflashlight.washer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The README's start command, not a test: `mvn -B test -Pstart [-Dactivity=NAME]`. Robolectric
 * creates the manifest's application, then this starts the launcher activity (or the activity
 * named by -Dactivity) from its intent as Android would, and saves the screen to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // An empty default means no name was given, which selects the launcher intent.
        String name = System.getProperty("activity", "");
        Intent intent;
        if (name.isEmpty()) {
            intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            if (intent == null) {
                throw new AssertionError("The manifest declares no launcher activity");
            }
        } else {
            // A name starting with a dot is taken relative to the app's package:
            // ".activity.AboutActivity" becomes the package name followed by
            // ".activity.AboutActivity".
            intent = new Intent().setClassName(app, name.startsWith(".") ? app.getPackageName() + name : name);
        }
        String className = intent.getComponent().getClassName();
        Class<? extends Activity> activityClass;
        try {
            // Only a class that is missing gets its own message; a class that exists but is not an
            // Activity makes asSubclass throw ClassCastException.
            activityClass = Class.forName(className).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(className + " is not built yet (see the README's list of files left out)");
        }
        Activity activity = Robolectric.buildActivity(activityClass, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View decor = activity.getWindow().getDecorView();
        // The bitmap has the decor view's size, laid out on a 360x640 dp screen at xhdpi's factor
        // of 2, which is 720x1280 pixels.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/screen.png");
        try (OutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen of " + className + " saved to " + png.getAbsolutePath());
    }
}
