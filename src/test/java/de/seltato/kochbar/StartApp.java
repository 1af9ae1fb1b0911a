/*
 * Launches the app from its launcher entry under Robolectric, against a local API server, and
 * reports what the first screen after the splash shows. main starts the server through AppRun
 * before JUnit runs Launch, so the application built for Launch already points at it. Afterwards
 * main stops the server and exits with 0 only if the run passed. Launch builds SplashActivity,
 * waits three seconds, builds whichever activity the splash started, waits again, prints the
 * visible texts and draws the window into a PNG.
 */
package de.seltato.kochbar;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import de.seltato.kochbar.ui.activity.SplashActivity;
import stubserver.ApiServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start command (README): starts the stand-in API server on a free loopback port, points the app at it,
 * launches SplashActivity with the launcher intent under Robolectric, lets the splash delay pass, follows the
 * activity it opens, prints the texts the screen shows and saves a PNG of it (target/screen.png).
 */
public class StartApp {

    public static void main(String[] args) throws Exception {
        ApiServer server = AppRun.start();
        System.out.println("API stand-in at " + server.baseUrl());
        // JUnitCore runs Launch in this same process, so the system properties AppRun set are
        // visible to the app.
        Result result = JUnitCore.runClasses(Launch.class);
        server.stop();
        // runClasses collects failures instead of throwing them, so their stack traces are printed
        // here.
        result.getFailures().forEach(f -> f.getException().printStackTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * NATIVE graphics mode makes the draw below paint real pixels into the bitmap.
     */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Launch {
        @Test
        public void start() throws Exception {
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            Activity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
            System.out.println("Started " + splash.getClass().getSimpleName());
            // Three seconds of wall clock and main looper time cover the splash delay and the
            // background answers before the next activity is read.
            AppRun.settle(3000);
            Intent next = shadowOf(splash).getNextStartedActivity();
            System.out.println("Splash opened " + next.getComponent().getClassName() + " " + next);
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            Activity screen = Robolectric.buildActivity(type, next).setup().get();
            AppRun.settle(3000);
            View root = screen.getWindow().getDecorView();
            System.out.println("Screen " + screen.getClass().getSimpleName() + " shows:");
            printTexts(root);
            // Width and height are raised to at least 1, because createBitmap rejects a zero size,
            // which a window that was never laid out would have.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // The path is relative to the working directory, and opening the stream fails if the
            // target folder does not exist.
            try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Saved target/screen.png");
        }

        private static void printTexts(View view) {
            // A view that is not visible is skipped together with all its children; text views are
            // printed only when their text is not empty, in depth-first layout order.
            if (view.getVisibility() != View.VISIBLE) return;
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                System.out.println("  " + ((TextView) view).getText());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
