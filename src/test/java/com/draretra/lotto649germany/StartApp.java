/*
 * Launches the app's launcher activity on Robolectric, prints the text on its main screen and
 * saves a PNG screenshot. start() prepares the host, resolves the launcher class from the
 * package's launch intent, drives the activity through setup and drains the main looper. print()
 * then walks the view tree depth first, and the decor view is drawn into a bitmap.
 */
package com.draretra.lotto649germany;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Starts the app on Robolectric, its host (README: `mvn -q test -Dtest=StartApp`): does the host's
 * part, launches the manifest's launcher activity, prints what the main screen shows and writes a
 * screenshot to target/screens/main.png. It adds no data and no premium.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppHost.prepare(context);
        // Resolving through the package manager follows the manifest, so no activity class is
        // written into the test.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        // setup() takes the activity through create, start, post-create, resume and visible;
        // idling the main looper afterwards runs the work those steps posted before the screen is
        // read.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        ShadowLooper.idleMainLooper();

        View screen = activity.getWindow().getDecorView();
        System.out.println("Main screen of " + launcher.getName() + ":");
        print(screen);

        // The bitmap takes the decor view's laid-out size, which comes from the configured
        // qualifiers, and the native graphics mode makes the draw produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File file = new File("target/screens/main.png");
        // FileOutputStream does not create directories, so the folder is made first; mkdirs
        // returns false when it already exists, and that result is ignored.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }

    /**
     * A view that is not VISIBLE is skipped along with its whole subtree. Any TextView with text
     * is printed, including buttons since they extend TextView, and groups are walked in child
     * order.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
