/*
 * Shows a two-column grid of GIF results for a tag passed in the launching Intent, along with a
 * header WebView that previews the first result. onCreate sets up the collapsing toolbar, the grid
 * and its TagsAdapter, then getTagsGIFImage sends an asynchronous GET with key and tag parameters.
 * GetTagsGIFResponseHandler parses the JSON into a TagResp with Gson, fills the adapter and hands
 * the first result's GIF URL to loadGIf. Tapping a cell opens FullScreenGIFActivity with that
 * item's GIF and MP4 URLs. The progress dialog is shown before the request and dismissed when the
 * request finishes.
 */
package giphy.GifsonFacebook.Animated.gifs.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import giphy.GifsonFacebook.Animated.gifs.R;
import giphy.GifsonFacebook.Animated.gifs.adapter.TagsAdapter;
import giphy.GifsonFacebook.Animated.gifs.resp.TagResp;
import giphy.GifsonFacebook.Animated.gifs.utils.AlertMessages;
import giphy.GifsonFacebook.Animated.gifs.utils.Constant;
import giphy.GifsonFacebook.Animated.gifs.utils.Debug;
import giphy.GifsonFacebook.Animated.gifs.utils.GridSpacingItemDecoration;
import giphy.GifsonFacebook.Animated.gifs.utils.RecyclerItemClickListener;
import giphy.GifsonFacebook.Animated.gifs.utils.URLs;
import giphy.GifsonFacebook.Animated.gifs.utils.Utils;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONObject;

public class TagsActivity extends AppCompatActivity {

    /**
     * Tag text from the launching Intent, used both as the toolbar title and as the request's tag
     * parameter.
     */
    String tag;
    RecyclerView rvTags;
    TagsAdapter tagsAdapter;
    ProgressDialog progress;
    AlertMessages messages;
    CollapsingToolbarLayout collapsingToolbarLayout;
    /**
     * Endpoint the tag request is sent to; it also comes from the launching Intent rather than
     * being built here.
     */
    String tagURL;
    ProgressBar mProgressBar;
    /**
     * Header WebView that shows the first result's GIF inside a small HTML page built by loadGIf.
     */
    WebView loadGIF;
    InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tags);
        tag = getIntent().getStringExtra("tag");
        tagURL = getIntent().getStringExtra("tag_url");
        // The interstitial created here is the one passed to Utils.showInterstitialAd from
        // loadGIf's onPageStarted callback.
        mInterstitialAd = Utils.initAds(this, null);
        collapsingToolbarLayout = findViewById(R.id.ctlLayout);
        collapsingToolbarLayout.setTitle(tag);
        collapsingToolbarLayout.setExpandedTitleColor(ContextCompat.getColor(this,
                R.color.white));
        collapsingToolbarLayout.setCollapsedTitleTextColor(ContextCompat.getColor(this,
                R.color.white));
        progress = new ProgressDialog(this);
        progress.setMessage("Loading...");
        messages = new AlertMessages(this);
        rvTags = findViewById(R.id.rcTags);
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        rvTags.setLayoutManager(manager);
        // The decoration gets the same span count, 2, as the grid manager above.
        rvTags.addItemDecoration(new GridSpacingItemDecoration(2, 20, true));
        tagsAdapter = new TagsAdapter(this);
        rvTags.setAdapter(tagsAdapter);
        // The request starts before loadGIF and mProgressBar are looked up below; the response
        // handler reaches them only later, through loadGIf, so both must stay assigned within
        // onCreate.
        getTagsGIFImage();
        rvTags.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View childView, int position) {
                Intent i = new Intent(TagsActivity.this, FullScreenGIFActivity.class);
                // Both extras come from the tapped item's first media entry, so each result is
                // expected to carry at least one media entry.
                i.putExtra("url", tagsAdapter.getItem(position).media.get(0).gif.url);
                i.putExtra("mp4_url", tagsAdapter.getItem(position).media.get(0).mp4.url);
                startActivity(i);
            }

            @Override
            public void onItemLongPress(View childView, int position) {
            }
        }));
        loadGIF = findViewById(R.id.loadGIF);
        mProgressBar = findViewById(R.id.mProgressBar);


    }

    public void loadGIf(String url) {
        // The spinner is hidden before the page loads, and onPageFinished hides it again once
        // rendering ends.
        mProgressBar.setVisibility(View.GONE);
        // The URL goes unescaped into a single-quoted src attribute, inside a table cell that
        // fills the page and centers the image.
        String htmlString = "<html><head>\n" +
                "<style>\n" +
                "body {\n" +
                "    background-color: #075E55;\n" +
                "}\n" +
                "</style>\n" +
                "</head><body><table width='100%' height='100%'><tr><td align='center' align='center'><img src='" + url + "'></td></tr></table></body></html>";
        // With a null base URL the page defaults to about:blank, so the image is fetched only
        // through the absolute URL in src.
        loadGIF.loadDataWithBaseURL(null, htmlString, "text/html", "UTF-8", null);
        // The client is attached after the load call; each page start in this WebView calls
        // Utils.showInterstitialAd.
        loadGIF.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                view.getSettings().setLoadsImagesAutomatically(true);
                if (mProgressBar != null) {
                    mProgressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (mProgressBar != null) {
                    Utils.showInterstitialAd(TagsActivity.this, mInterstitialAd);
                }
            }

        });
    }

    public void getTagsGIFImage() {
        // Without a connection no request is sent and no progress dialog appears; only the
        // connection error message is shown.
        if (Utils.isInternetConnected(this)) {
            progress.show();
            RequestParams params = new RequestParams();
            params.put("key", URLs.KEY);
            params.put("tag", tag);
            AsyncHttpClient client = new AsyncHttpClient();
            client.setTimeout(Constant.TIMEOUT);
            // Key and tag are sent as query parameters of the GET, and the handler below receives
            // the response.
            client.get(tagURL, params, new GetTagsGIFResponseHandler());
            Debug.e("GIf image", tag + "-");
        } else {
            messages.showErrornInConnection();
        }
    }

    /**
     * Inner class, so its callbacks can reach the activity's progress dialog and adapter.
     */
    public class GetTagsGIFResponseHandler extends JsonHttpResponseHandler {

        @Override
        public void onFinish() {
            super.onFinish();
            // onFinish runs after both success and failure, so the dialog is dismissed even when
            // the request fails.
            progress.dismiss();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);
            progress.dismiss();
            // Parse or shape errors, such as a missing results list, are caught and printed, and
            // the grid is left as it was.
            try {
                String content = response.toString();
                Debug.e("GIF resp", content + "--");
                Gson gson = new Gson();
                Type listType = new TypeToken<TagResp>() {
                }.getType();
                TagResp tagResp = gson.fromJson(content, listType);
                Debug.e("tagresp_size", tagResp.results.size()+" - ");
                // Replaces the grid's contents; the cast requires results to be an ArrayList at
                // runtime.
                tagsAdapter.addAll((ArrayList<TagResp.Result>) tagResp.results);
                // An empty result list leaves the header WebView without a page.
                if(tagResp.results.size()>0){
                    loadGIf(tagResp.results.get(0).media.get(0).gif.url);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
