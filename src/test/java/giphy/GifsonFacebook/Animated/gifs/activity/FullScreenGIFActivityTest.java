/*
 * Robolectric tests of the full-screen GIF screen, opened by open() with the happy.gif and
 * happy.mp4 addresses on the test server. They cover the page the WebView loads, saving the GIF,
 * the storage permission request, plain and package-targeted sharing, a failed download and the
 * back key. Saved files are compared byte for byte with the files beside the default catalogue.
 * Storage permission is held only in tests that call grant(). TagsActivityTest also uses the
 * static page helper.
 */
package giphy.GifsonFacebook.Animated.gifs.activity;

import static giphy.GifsonFacebook.Animated.gifs.StandInApi.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.WebView;

import giphy.GifsonFacebook.Animated.gifs.StandInApi;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import standin.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class FullScreenGIFActivityTest {
    @Rule
    public StandInApi api = new StandInApi();
    FullScreenGIFActivity activity;
    /**
     * The byte comparisons read from the default catalogue's folder, so they expect the server to
     * serve that same folder.
     */
    File catalogue = new File(ApiServer.CATALOGUE).getParentFile();

    @Before
    public void open() {
        String media = api.server.base().replace("v1/", "media/");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FullScreenGIFActivity.class)
                .putExtra("url", media + "happy.gif").putExtra("mp4_url", media + "happy.mp4");
        activity = Robolectric.buildActivity(FullScreenGIFActivity.class, intent).setup().get();
    }

    void grant() {
        // Robolectric then reports the permission as held, so a click downloads straight away
        // instead of asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The page as the WebView reads it: loadData's data is a data: URL, where '#' starts the fragment. */
    static String page(WebView web) {
        ShadowWebView shadow = shadowOf(web);
        // Reads whichever of the two load calls the activity made, preferring loadDataWithBaseURL,
        // whose data is kept whole.
        return shadow.getLastLoadDataWithBaseURL() != null ? shadow.getLastLoadDataWithBaseURL().data
                : shadow.getLastLoadData().data.split("#")[0];
    }

    @Test
    public void showsTheGifOnBlack() {
        String page = page(activity.loadGIF);
        assertTrue(page.contains("background-color: #000000;"));
        // The img tag must hold exactly the url field, in single quotes.
        assertTrue(page.contains("<img src='" + activity.url + "'>"));
    }

    @Test
    public void downloadSavesTheGifAndToastsItsPath() throws Exception {
        grant();
        activity.ivDownload.performClick();
        // The toast text is the saved file's path. It is polled because the download runs off the
        // main thread.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        File saved = new File(ShadowToast.getTextOfLatestToast());
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Whatsapps GIF images"), saved.getParentFile());
        // A timestamp name: four digits, then five two-digit fields, joined by underscores, ending
        // in .gif.
        assertTrue(saved.getName().matches("\\d{4}_\\d\\d_\\d\\d_\\d\\d_\\d\\d_\\d\\d\\.gif"));
        assertArrayEquals(Files.readAllBytes(new File(catalogue, "happy.gif").toPath()), Files.readAllBytes(saved.toPath()));
        // A plain download opens no other screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void downloadAsksFirstAndARefusalDoesNothing() throws Exception {
        activity.ivDownload.performClick();
        // Without the grant, the click asks for storage permission with request code 225 instead
        // of downloading.
        assertEquals(225, shadowOf(activity).getLastRequestedPermission().requestCode);
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // A denial, followed by a pause and an idle, must give no toast, showing that no download
        // started.
        activity.onRequestPermissionsResult(225, permissions, new int[]{PackageManager.PERMISSION_DENIED});
        Thread.sleep(200);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getLatestToast());
        // A grant result for the same code starts the download that was waiting.
        activity.onRequestPermissionsResult(225, permissions, new int[]{PackageManager.PERMISSION_GRANTED});
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith(".gif"));
    }

    @Test
    public void shareSendsTheLinkWithTheAppName() {
        // Plain sharing needs no permission and opens a chooser wrapped around an ACTION_SEND of
        // the GIF link.
        activity.ivShare.performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("Animated GIFs", send.getStringExtra(Intent.EXTRA_SUBJECT));
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.startsWith(activity.url));
        // The text ends with the app's store link, built from its package name.
        assertTrue(text.endsWith("details?id=giphy.GifsonFacebook.Animated.gifs"));
    }

    @Test
    public void whatsAppShareDownloadsTheMp4AndSendsItsMediaStoreUri() throws Exception {
        grant();
        activity.ivShareWhatsapp.performClick();
        // The mp4 is downloaded first, so the chooser appears only after the download has
        // finished.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The send intent is limited to the package named here.
        assertEquals("com.whatsapp", send.getPackage());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared stream is a MediaStore video URI, not a file path.
        assertTrue(stream.toString().startsWith(MediaStore.Video.Media.EXTERNAL_CONTENT_URI.toString()));
        File saved = new File(ShadowToast.getTextOfLatestToast());
        assertTrue(saved.getName().endsWith(".mp4"));
        assertArrayEquals(Files.readAllBytes(new File(catalogue, "happy.mp4").toPath()), Files.readAllBytes(saved.toPath()));
        // The first insert into the content resolver registers the saved file as video/mp4, with
        // its path in DATA.
        android.content.ContentValues values = shadowOf(activity.getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertEquals("video/mp4", values.getAsString(MediaStore.Video.Media.MIME_TYPE));
        assertEquals(saved.getPath(), values.getAsString(MediaStore.Video.Media.DATA));
    }

    @Test
    public void aFailedDownloadSaysSoAndSharesNoEarlierFile() throws Exception {
        grant();
        activity.ivDownload.performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        // After one good download, mp4_url points at .../media/missing.mp4, a name the server
        // answers with 404.
        activity.mp4_url = activity.url.replace("happy.gif", "missing.mp4");
        activity.ivShareWhatsapp.performClick();
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        // The second toast must be the failure message, and nothing is shared, so the earlier file
        // is not sent in its place.
        assertEquals("Download failed", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void backFinishesThroughTheAdStandIn() {
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void removeExtensionKeepsTheLastSegmentWithoutItsLastExtension() {
        // Keeps only what follows the last '/' and drops only the final extension: "/a/b.c.gif"
        // gives "b.c", a name with no dot stays whole, and ".x" gives an empty string.
        assertEquals("b.c", FullScreenGIFActivity.removeExtension("/a/b.c.gif"));
        assertEquals("name", FullScreenGIFActivity.removeExtension("name"));
        assertEquals("", FullScreenGIFActivity.removeExtension(".x"));
        assertFalse(FullScreenGIFActivity.removeExtension("/d/name.mp4").contains("/"));
    }
}
