/*
 * Shows one GIF full screen and lets the user share its link, download it, or download its MP4
 * form and share that toward WhatsApp. The GIF URL from the intent is embedded in a small
 * black-background HTML page loaded into a WebView, whose page events toggle a progress bar.
 * Download and WhatsApp share both need WRITE_EXTERNAL_STORAGE. Once it is granted, either at
 * click time or later in onRequestPermissionsResult, DownloadGIFImage runs DownloadFromUrl off the
 * main thread. The isShare flag, set by the clicked button, picks which URL and extension
 * DownloadFromUrl fetches and whether onPostExecute passes the saved file to shareVideo. imagePath
 * carries the result from the background step to onPostExecute.
 */
package giphy.GifsonFacebook.Animated.gifs.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.android.gms.ads.InterstitialAd;

import giphy.GifsonFacebook.Animated.gifs.R;
import giphy.GifsonFacebook.Animated.gifs.utils.Utils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FullScreenGIFActivity extends AppCompatActivity {
    WebView loadGIF;
    String url, mp4_url;
    /**
     * Holds only a relative name (timestamp plus extension), which is joined to the folder path
     * when writing.
     */
    File file;
    URL linkUrl;
    ImageView ivDownload, ivShare, ivShareWhatsapp, ivFavorite;
    ProgressDialog pd;
    /**
     * Written by DownloadFromUrl on the background thread and read in onPostExecute after it
     * completes.
     */
    String imagePath;
    /**
     * Set by the clicked button before any permission prompt, so it survives until
     * onRequestPermissionsResult starts the download. It is read both in doInBackground and in
     * onPostExecute.
     */
    boolean isShare;
    InterstitialAd mInterstitialAd;
    ProgressBar mProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_gif);
        loadGIF = findViewById(R.id.loadGIF);
        ivDownload = findViewById(R.id.ivDownload);
        ivShare = findViewById(R.id.ivShare);
        ivShareWhatsapp = findViewById(R.id.ivShareWhatsApp);
        pd = new ProgressDialog(this);
        // Non-cancelable, so the user cannot dismiss the dialog while a download is still writing.
        pd.setCancelable(false);
        pd.setMessage("Wait...");
        mProgressBar = findViewById(R.id.mProgressBar);
        url = getIntent().getStringExtra("url");
        mp4_url = getIntent().getStringExtra("mp4_url");
        // Centers the image in a table filling the page on a black background, with url inserted
        // directly as the img source.
        final String htmlString = "<html><head>\n"
                + "<style>\n"
                + "body {\n"
                + "    background-color: #000000;\n"
                + "}\n"
                + "</style>\n"
                + "</head><body><table width='100%' height='100%'><tr><td align='center' align='center'><img src='" + url
                + "'></td></tr></table></body></html>";
        // With no base URL, the page is loaded as inline HTML, and the WebView then fetches the
        // image from url itself.
        loadGIF.loadDataWithBaseURL(null, htmlString, "text/html", "UTF-8", null);
        loadGIF.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
        loadGIF.getSettings().setBuiltInZoomControls(true);
        loadGIF.setWebViewClient(new WebViewClient() {
            // The progress bar is shown when the page starts loading and hidden when it finishes.
            // The null checks cover a layout without mProgressBar.
            public void onPageFinished(WebView view, String url) {
                view.getSettings().setLoadsImagesAutomatically(true);
                if (mProgressBar != null)
                    mProgressBar.setVisibility(View.GONE);
            }

            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (mProgressBar != null)
                    mProgressBar.setVisibility(View.VISIBLE);

            }
        });
        ivShareWhatsapp.setOnClickListener(OnClickListenerWhatsappShare);
        ivShare.setOnClickListener(OnClickListenerShare);
        ivDownload.setOnClickListener(OnClickListenerDownload);
        mInterstitialAd = Utils.initAds(this, null);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Utils.showInterstitialAd(this, mInterstitialAd);
        finish();
    }

    View.OnClickListener OnClickListenerShare = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The app label is the subject, and the body is the GIF link plus a store link built
            // from this app's package name. Nothing is downloaded for this share.
            int applicationNameId = getApplicationInfo().labelRes;
            final String appPackageName = getPackageName();
            Intent i = new Intent(android.content.Intent.ACTION_SEND);
            i.setType("text/plain");
            i.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(applicationNameId));
            i.putExtra(android.content.Intent.EXTRA_TEXT, url + "\n For More Funny Whatsapp GIf download below app \n " + "https://play.google.com/store/apps/details?id=" + appPackageName);
            startActivity(Intent.createChooser(i, "GIF for Whatsappp"));
        }
    };
    /*
     * Share on WhatsApp
     * */

    View.OnClickListener OnClickListenerWhatsappShare = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            isShare = true;
            if (ContextCompat.checkSelfPermission(FullScreenGIFActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // Request code 225 must match the case in onRequestPermissionsResult, which starts
                // the download once permission is granted.
                ActivityCompat.requestPermissions(FullScreenGIFActivity.this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 225);
            } else {
                new DownloadGIFImage().execute();
            }
        }
    };

    /*
      *Downlaod GIF image class
      * */
    public class DownloadGIFImage extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.show();
        }

        @Override
        protected String doInBackground(String... strings) {

            // The return value is unused. The outcome reaches onPostExecute only through
            // imagePath.
            DownloadFromUrl();
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            pd.dismiss();
            // imagePath is null when the download failed: that is said, and nothing is shared.
            Toast.makeText(FullScreenGIFActivity.this, imagePath != null ? imagePath : "Download failed", Toast.LENGTH_SHORT).show();
            if (isShare) {
                // Cleared before sharing so a later plain download is not treated as a share.
                isShare = false;
                if (imagePath != null)
                try {
                    File file = new File(imagePath);
                    shareVideo(file);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            Log.e("async", "task completed" + imagePath);
        }
    }

    /*
     * set download gif button onclick action
     * */
    View.OnClickListener OnClickListenerDownload = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // false makes DownloadFromUrl fetch the GIF URL and skip sharing afterwards.
            isShare = false;
            if (ContextCompat.checkSelfPermission(FullScreenGIFActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(FullScreenGIFActivity.this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 225);
            } else {
                new DownloadGIFImage().execute();
            }

        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        Log.e("permission", "Granted" + requestCode);
        // Only code 225 is handled. A denial or an empty result array ends with nothing started
        // and no message shown.
        switch (requestCode) {
            case 225: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    new DownloadGIFImage().execute();
                }
                return;
            }
        }
    }

    /*
     * get gif image download from internet using url
     * */
    public void DownloadFromUrl() {
        // Reset first so a path left by an earlier download is never reported for this one.
        imagePath = null;
        try {
            String root = Environment.getExternalStorageDirectory().toString();
            // mkdir creates only this one folder level, and its result is not checked. If the
            // folder is still missing, FileOutputStream throws an IOException, which is caught and
            // leaves imagePath null.
            File myDir = new File(root + "/Whatsapps GIF images");
            if (!myDir.exists())
                myDir.mkdir();

            // The name has second resolution, so two downloads of the same type started in the
            // same second get the same file name.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
            String fDate = sdf.format(new Date());
            if (isShare) {
                // Sharing fetches the MP4 variant and plain download fetches the GIF. A null URL
                // extra makes new URL throw MalformedURLException, which the IOException catch
                // handles.
                linkUrl = new URL(mp4_url);
                file = new File(fDate + ".mp4");
            } else {
                linkUrl = new URL(url);
                file = new File(fDate + ".gif");
            }


            long startTime = System.currentTimeMillis();
            URLConnection URLcon = linkUrl.openConnection();
            InputStream is = URLcon.getInputStream();
            BufferedInputStream bis = new BufferedInputStream(is);
            /* Read bytes to the Buffer until there is nothing more to read(-1). */
            ByteArrayOutputStream baf = new ByteArrayOutputStream(50);
            int current = 0;
            while ((current = bis.read()) != -1) {
                baf.write(current);
            }
            bis.close();

            // A File built from a bare name returns that name from toString, so this gives folder
            // + "/" + name.
            FileOutputStream fos = new FileOutputStream(myDir.getAbsolutePath() + "/" + file);
            fos.write(baf.toByteArray());
            fos.close();
            // Assigned only after the write completes, so a failed download leaves imagePath null.
            imagePath = myDir.getAbsolutePath() + "/" + file;
            Log.d("image.......", "completed");
        } catch (IOException e) {
            Log.d("ERROR.......", "" + e);
            e.printStackTrace();
        }
    }

    /**
     * Registers the downloaded file in MediaStore as an MP4 video and shares the returned content
     * URI. setPackage limits the share intent to the WhatsApp package before it is wrapped in a
     * chooser.
     */
    public void shareVideo(File file) {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("video/*");
        ContentValues content = new ContentValues(4);
        content.put(MediaStore.Video.VideoColumns.DATE_ADDED,
                System.currentTimeMillis() / 1000);
        sharingIntent.setPackage("com.whatsapp");
        content.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        // For a file at DIR/NAME.mp4, this builds DIR + "/" + "NAME" + ".mp4", which is the same
        // path again.
        content.put(MediaStore.Video.Media.DATA, file.getParent() + "/" + removeExtension(file.getPath())
                + ".mp4");
        ContentResolver resolver = getBaseContext()
                .getContentResolver();
        Uri uri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                content);
        sharingIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT,
                "");
        sharingIntent.putExtra(Intent.EXTRA_TEXT,
                "");
        sharingIntent.putExtra(Intent.EXTRA_TITLE, "");
        sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(sharingIntent, "Share video"));
    }

    /**
     * Strips the directory, then everything from the last dot. "a/b.c.gif" gives "b.c", and
     * "noext" comes back unchanged. The separator comes from the file.separator system property.
     */
    public static String removeExtension(String str) {
        // Remove the path upto the filename.
        String filename;
        String filenameWithoutExtension;
        String lastPathSeparator = System.getProperty("file.separator");
        int index = str.lastIndexOf(lastPathSeparator);
        if (index == -1) {
            filename = str;
        } else {
            filename = str.substring(index + 1);
        }


        // Remove the extension.
        String extension = ".";
        index = filename.lastIndexOf(extension);
        if (index == -1) {
            filenameWithoutExtension = filename;
        } else {
            filenameWithoutExtension = filename.substring(0, index);
        }
        return filenameWithoutExtension;
    }
}
