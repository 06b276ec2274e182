package giphy.GifsonFacebook.Animated.gifs;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import giphy.GifsonFacebook.Animated.gifs.utils.URLs;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;

import standin.ApiServer;

/**
 * Starts the stand-in API (catalogue from -Dcatalogue, the shipped one by default) and points URLs
 * at it.
 */
public class StandInApi extends ExternalResource {
    public ApiServer server;

    @Override
    protected void before() throws IOException {
        server = new ApiServer(System.getProperty("catalogue", ApiServer.CATALOGUE));
        URLs.URL = server.base();
        URLs.TRENDING_API = URLs.URL + "tags/";
        URLs.TAGS_API = URLs.URL + "search/";
    }

    /** Lets answers still on their way reach this test's activities, not the next test's. */
    @Override
    protected void after() {
        long end = System.currentTimeMillis() + 300;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        server.stop();
    }

    /** Runs the main looper until the condition holds; answers arrive from other threads. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }
}
