/*
 * Launches the app through SplashActivity with a launcher intent and follows the chain of screens
 * it starts. For each screen it prints the class and its visible texts. follow waits for a screen
 * to finish, then opens the next started intent, and stops on a screen that stays. The first run
 * must rest on the tutorial, and after tvPrevious on MainActivity, which is drawn to a PNG. A
 * second launch must then reach MainActivity directly.
 */
package com.symedor.netoptimizer;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.symedor.netoptimizer.activities.InformationTutorialActivity;
import com.symedor.netoptimizer.activities.MainActivity;
import com.symedor.netoptimizer.activities.SplashActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The start command (README): launches the app the way Android does and follows each started
 * screen, printing its class and texts; a first run stays on the tutorial, and after "skip" the
 * app rests on MainActivity, which is saved as target/start-screen.png.
 */
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStartTest extends AppTestCase {

    @Test
    public void firstRunShowsTutorialThenMainScreen() throws IOException {
        startServer();
        // Two loopback DNS servers are stored, so MainActivity has a server list to show.
        storeServers("Loopback A", "127.0.0.2", "Loopback B", "127.0.0.3");
        connectWifi("HomeWifi");

        // The intent mirrors the system's launcher start, with ACTION_MAIN and CATEGORY_LAUNCHER.
        Activity screen = follow(launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app(), SplashActivity.class.getName())));
        assertTrue(screen instanceof InformationTutorialActivity);

        // On the tutorial, tvPrevious is the button that leaves for the main screen.
        screen.findViewById(R.id.tvPrevious).performClick();
        screen = follow(screen);
        assertTrue(screen instanceof MainActivity);
        // A non-empty connection name shows that the Wi-Fi set up by connectWifi reached the
        // screen.
        assertFalse(((TextView) screen.findViewById(R.id.tvConnectionName)).getText().toString().isEmpty());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ivConnect).getVisibility());
        saveScreenshot(screen);

        // A later run goes straight to MainActivity.
        assertTrue(follow(launch(new Intent(app(), SplashActivity.class))) instanceof MainActivity);
    }

    /**
     * Waits for the screen to finish and opens the next one it started, until one stays.
     */
    private static Activity follow(Activity screen) {
        print(screen);
        while (true) {
            // Each screen gets up to 3 seconds to finish, idling the main looper so posted work
            // such as splash delays can run.
            long end = System.currentTimeMillis() + 3000;
            while (!screen.isFinishing() && System.currentTimeMillis() < end) {
                idle();
                sleep();
            }
            Intent next = nextStarted();
            // Stops on a screen that did not finish in time, or one that finished without starting
            // another.
            if (!screen.isFinishing() || next == null) {
                return screen;
            }
            screen = launch(next);
            print(screen);
        }
    }

    private static void sleep() {
        try {
            // The pause lets background threads progress between looper runs.
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    private static void print(Activity screen) {
        System.out.println("Screen: " + screen.getClass().getName());
        printTexts(screen.getWindow().getDecorView());
    }

    private static void printTexts(View view) {
        // A hidden view is skipped along with its whole subtree.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static void saveScreenshot(Activity screen) throws IOException {
        View root = screen.getWindow().getDecorView();
        // 720x1280 matches the configured screen: 360dp and 640dp at xhdpi (2 px per dp) give 720
        // and 1280 pixels.
        int width = 720;
        int height = 1280;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The PNG goes to target/start-screen.png, and its absolute path is printed next.
        try (FileOutputStream out = new FileOutputStream(target("start-screen.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + target("start-screen.png").getAbsolutePath());
    }
}
