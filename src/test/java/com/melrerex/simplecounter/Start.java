/*
 * Renders the app's two screens to PNG files under the JUnit runner. It resolves the launcher
 * activity from the package manager's launch intent, starts it, follows the intent the settings
 * button starts, and draws each window's decor view into a bitmap. Native graphics mode and the
 * fixed 360 by 720 dp qualifier give real drawing at a set size.
 */
package com.melrerex.simplecounter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The host's part for the README's start command (not a test): starts the manifest's launcher
 * activity, opens the settings screen from its button and saves each screen as a PNG in target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
public class Start {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Loading the class by name follows whatever the manifest declares as launcher, not a
        // fixed class.
        Activity main = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();
        save(main, "target/screen-main.png");
        main.findViewById(R.id.bt_setting).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        save(Robolectric.buildActivity(ActivitySetting.class, next).setup().get(), "target/screen-setting.png");
    }

    private static void save(Activity activity, String file) throws Exception {
        // Idling runs pending layout and posted work so the decor view has its size; a zero width
        // or height would make createBitmap throw.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target folder must already exist
        // or FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + file);
    }
}
