package com.ixraria.zhuchengjiaoyu;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Start harness: boots the app as a launcher does (the manifest's Application, then its MAIN/LAUNCHER
 * activity), with the server stand-in started and the app's server setting pointed at it, and saves
 * what the screen shows as a PNG.
 *
 * <p>Run alone: {@code mvn -B test -Dtest=StartApp} (PNG: target/screenshots/StartApp.png, or
 * -Dstartapp.png=FILE). Its name is outside Surefire's default patterns, so {@code mvn -B test} skips it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void launcherActivityToPng() throws Exception {
        System.out.println("StartApp: server stand-in at " + TestServer.start());
        Context app = RuntimeEnvironment.getApplication();
        // Resolved from the manifest's MAIN/LAUNCHER entry, the same way a launcher finds it.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("no MAIN/LAUNCHER activity in the manifest", launch);
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // images (Glide) and answers (HTTP) arrive from other threads: let them land
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }

        View decor = activity.getWindow().getDecorView();
        // The bitmap takes the decor's size, set by the 360x640 dp xhdpi display in the @Config
        // qualifiers.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File(System.getProperty("startapp.png", "target/screenshots/StartApp.png")).getAbsoluteFile();
        // Creates the output directory, which a clean build won't have.
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality 100 has no effect. compress returns false if writing
            // fails.
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
        }
        System.out.println("StartApp: " + launcher.getName() + " -> " + png);
    }
}
