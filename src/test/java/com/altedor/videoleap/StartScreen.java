/*
 * Takes a picture of the launcher activity. It resolves the class named by the manifest's launch
 * intent, starts it with setup, and draws its decor view into a bitmap using native graphics. The
 * bitmap is written as a PNG to target/screens/start.png, relative to the working directory. The
 * test asserts nothing, so it fails only if a step throws.
 */
package com.altedor.videoleap;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: under Robolectric, starts the activity the manifest names as MAIN/LAUNCHER and writes its
 * window to target/screens/start.png. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartScreen {
    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Loaded by name from the launch intent, so the screenshot follows whatever activity the
        // manifest names.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        View window = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's size from the layout that setup ran.
        Bitmap shot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(shot));
        File screens = new File("target/screens");
        // The mkdirs result is ignored, so a folder left by an earlier run is fine.
        screens.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(screens, "start.png"))) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
