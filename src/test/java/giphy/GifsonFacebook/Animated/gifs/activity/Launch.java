/*
 * Runs the dashboard once under Robolectric with native graphics, so the window can be drawn into
 * a real bitmap. It reuses DashboardActivityTest's launch, captions and tabGrid helpers, and reads
 * the tabs only after the three startup requests have been answered.
 */
package giphy.GifsonFacebook.Animated.gifs.activity;

import static giphy.GifsonFacebook.Animated.gifs.StandInApi.waitFor;
import static giphy.GifsonFacebook.Animated.gifs.activity.DashboardActivityTest.captions;
import static giphy.GifsonFacebook.Animated.gifs.activity.DashboardActivityTest.launch;
import static giphy.GifsonFacebook.Animated.gifs.activity.DashboardActivityTest.tabGrid;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.design.widget.TabLayout;
import android.view.View;

import giphy.GifsonFacebook.Animated.gifs.R;
import giphy.GifsonFacebook.Animated.gifs.StandInApi;

import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start (README), not run by the test command: starts the stand-in API, launches the
 * launcher activity as Android does, prints each tab's title and tags, and saves the window as
 * target/dashboard.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
    @Rule
    public StandInApi api = new StandInApi();

    @Test
    public void start() throws Exception {
        DashboardActivity activity = launch();
        long shown = System.currentTimeMillis() + 1500;
        // Waits for the three tab requests and for at least 1.5 s after launch, giving the window
        // time to settle before it is drawn.
        waitFor(() -> api.server.calls.get() == 3 && System.currentTimeMillis() > shown);
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            System.out.println(tabs.getTabAt(i).getText() + ": " + captions(tabGrid(activity, i)));
        }
        View window = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, so drawing the decor view captures the
        // whole window.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory, so target/ must already exist
        // there. The try block closes the stream even if compress throws.
        try (FileOutputStream out = new FileOutputStream("target/dashboard.png")) {
            // The quality value is ignored for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Window saved as target/dashboard.png");
    }
}
