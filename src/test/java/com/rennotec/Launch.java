package com.rennotec;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.rennotec.activities.MainActivity;
import com.rennotec.models.Reward;
import com.rennotec.server.RewardsServer;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as a user would: the backend stand-in on a free loopback port, also the image
 * host, the launcher activity the manifest names, then each activity it starts until the main
 * screen shows. Prints the rewards the main screen lists, writes a screenshot, with the
 * rewards' pictures, to target/launch.png, then names the screen the main screen opened over it.
 * Run: mvn -B test -Dtest=Launch -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h914dp")
public class Launch {

    @Test
    public void launch() throws Exception {
        // Uses the shared catalogue. The finally block stops the server even if the launch fails.
        RewardsServer server = Backend.start(Backend.CATALOGUE);
        try {
            Application app = RuntimeEnvironment.getApplication();

            // Each activity's first started activity becomes the next one to build. The loop stops
            // at MainActivity, or when an activity starts nothing.
            Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity activity = null;
            while (intent != null && !(activity instanceof MainActivity)) {
                System.out.println("Starting " + intent.getComponent().getClassName());
                // asSubclass throws if the component named is not an Activity.
                activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
                intent = shadowOf(app).getNextStartedActivity();
            }

            // The result is ignored, so the screenshot is taken even if no rewards arrive.
            Backend.await(() -> !MainApplication.getInstance().getRewards().isEmpty());
            // Picasso hands over the pictures in batches 200 ms apart on Robolectric's clock.
            for (int i = 0; i < 20; i++) {
                // Each round idles the looper for 250 ms, longer than the 200 ms between batches.
                // Twenty rounds give five seconds of looper time.
                Backend.idle(100);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            }

            System.out.println("Main screen: " + (activity instanceof MainActivity));
            for (Reward reward : MainApplication.getInstance().getRewards())
                System.out.println("  " + reward.getDetails().getName() + (reward.getClaim() != null ? " (claimed)" : ""));

            View root = activity.getWindow().getDecorView();
            // createBitmap throws on a zero width or height, so the decor view must already be
            // laid out.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/launch.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: target/launch.png");

            // When the loop ended on MainActivity, intent already holds what it started. Only a
            // null intent needs fetching.
            if (intent == null) intent = shadowOf(app).getNextStartedActivity();
            System.out.println("Then opens: " + (intent != null ? intent.getComponent().getClassName() : "nothing"));
        } finally {
            server.stop();
        }
    }
}
