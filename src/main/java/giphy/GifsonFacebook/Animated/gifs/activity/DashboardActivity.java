/*
 * Shows a three-tab pager of GIF categories above a search box, and swaps that pager for a grid of
 * search results when a tag is searched. Submitting the box sends a GET with the API key and the
 * typed tag, and GetSearchGIFResponseHandler parses the JSON into TagResp with Gson and fills
 * tagsAdapter. Tapping a result opens FullScreenGIFActivity with the GIF and MP4 URLs of that
 * result's first media entry. The visibility of rcSearch is the only record of which mode is
 * showing: back(), the two icon listeners and onBackPressed all read or reset it.
 */
package giphy.GifsonFacebook.Animated.gifs.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import giphy.GifsonFacebook.Animated.gifs.R;
import giphy.GifsonFacebook.Animated.gifs.adapter.TabPagerAdapter;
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

public class DashboardActivity extends AppCompatActivity {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    ImageView ivSearch, ivClear;
    EditText edSearch;
    TabPagerAdapter adapter;
    TagsAdapter tagsAdapter;
    RecyclerView rcSearch;
    LinearLayout llTabLayout;
    AlertMessages messages;
    /**
     * Shown in getSearchGIF and dismissed by the response handler, so one dialog spans each
     * request.
     */
    ProgressDialog progress;
    InterstitialAd mInterstitialAd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);

        AdView mAdView = findViewById(R.id.adView);
        mInterstitialAd = Utils.initAds(this, mAdView);
        tabLayout = findViewById(R.id.tabLayout);
        tagsAdapter = new TagsAdapter(this);
        messages = new AlertMessages(this);
        ivSearch = findViewById(R.id.ivSearch);
        ivClear = findViewById(R.id.ivClear);
        edSearch = findViewById(R.id.edSearch);

        llTabLayout = findViewById(R.id.llTabLayout);
        progress = new ProgressDialog(this);
        progress.setMessage("Loading...");
        messages = new AlertMessages(this);


        RecyclerView.LayoutManager layoutManager;
        rcSearch = findViewById(R.id.rcSearch);
        // spanCount feeds both the layout manager and the spacing decoration. Changing one without
        // the other misaligns the gaps.
        int spanCount = 2;
        int spacing = 20;
        boolean includeEdge = true;


        // Results always show as a grid, with the decoration's span matching the columns.
        layoutManager = new GridLayoutManager(this, spanCount);
        rcSearch.setLayoutManager(layoutManager);
        rcSearch.addItemDecoration(new GridSpacingItemDecoration(spanCount, spacing, includeEdge));
        rcSearch.setAdapter(tagsAdapter);


//Adding the tabs using addTab() method
        tabLayout.addTab(tabLayout.newTab().setText("Treading"));
        tabLayout.addTab(tabLayout.newTab().setText("Reaction"));
        tabLayout.addTab(tabLayout.newTab().setText("Explore"));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        viewPager = findViewById(R.id.pager);
        // The tabs must be added before this line, since the page count comes from getTabCount(),
        // which is 3 here.
        adapter = new TabPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        // The limit counts pages kept on each side of the current one. Setting it to the page
        // count keeps all three fragments alive when switching tabs.
        viewPager.setOffscreenPageLimit(adapter.getCount());
        ivClear.setOnClickListener(OnClickListenerClear);
        edSearch.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // actionId is not checked, so any editor action hides the keyboard and runs a search.
        // Returning true consumes the event.
        edSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                Utils.hideSoftKeyboard(DashboardActivity.this);
                getSearchGIF();
                return true;
            }
        });
        edSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // count is the number of characters inserted by this edit, not the text length.
                // Typing "c" gives count 1 and the back icon, while a backspace gives count 0 and
                // the search icon even if text remains.
                if (count > 0) {
                    ivSearch.setImageResource(R.drawable.ic_back);
                } else {
                    ivSearch.setImageResource(R.drawable.ic_search);
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Position indexes straight into tagsAdapter, and only media entry 0 of the tapped result
        // is passed on.
        rcSearch.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View childView, int position) {
                Intent i = new Intent(DashboardActivity.this, FullScreenGIFActivity.class);
                i.putExtra("url", tagsAdapter.getItem(position).media.get(0).gif.url);
                i.putExtra("mp4_url", tagsAdapter.getItem(position).media.get(0).mp4.url);
                startActivity(i);
            }

            @Override
            public void onItemLongPress(View childView, int position) {

            }
        }));
        // The icon acts as back/clear whichever drawable the TextWatcher has set.
        ivSearch.setOnClickListener(OnClickListenerBack);
    }

    /**
     * Returns from results mode to the tabs. Clearing the text also fires onTextChanged with count
     * 0.
     */
    public void back() {
        rcSearch.setVisibility(View.GONE);
        llTabLayout.setVisibility(View.VISIBLE);
        ivSearch.setImageResource(R.drawable.ic_search);
        edSearch.setText("");
    }

    @Override
    public void onBackPressed() {
        // A visible results grid means search mode, so back leaves the search first and closes the
        // activity only from the tabs.
        if (rcSearch.getVisibility() == View.VISIBLE) {
            back();
        } else {
            finish();
        }
    }

    /*
     * search gifs by the entered tag
     * */
    public void getSearchGIF() {
        // An empty box does nothing and shows no message, while text made only of spaces is still
        // sent.
        if (!edSearch.getText().toString().equals("")) {
            if (Utils.isInternetConnected(this)) {
                progress.show();
                RequestParams params = new RequestParams();
                params.put("key", URLs.KEY);
                params.put("tag", edSearch.getText().toString());
                // A new client is built for every search, with its timeout taken from Constant.
                AsyncHttpClient client = new AsyncHttpClient();
                client.setTimeout(Constant.TIMEOUT);

                client.get(URLs.TAGS_API, params, new GetSearchGIFResponseHandler());

                Debug.e("GIf image", edSearch.getText().toString() + "-");
            } else {
                messages.showErrornInConnection();
            }
        }
    }

    /*
    set gif image json list
     */
    public class GetSearchGIFResponseHandler extends JsonHttpResponseHandler {
        /**
         * onFinish runs after success or failure. Since no failure callback is overridden, this
         * dismiss is what clears the dialog when a request fails.
         */
        @Override
        public void onFinish() {
            progress.dismiss();
            super.onFinish();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);
            progress.dismiss();
            try {
                String content;
                content = response.toString();
                Debug.e("GIF resp", content + "--");
                Gson gson = new Gson();
                Type type = new TypeToken<TagResp>() {
                }.getType();
                // The grid is shown before parsing, so it stays visible even when fromJson or
                // addAll throws into the catch below.
                llTabLayout.setVisibility(View.GONE);
                rcSearch.setVisibility(View.VISIBLE);
                TagResp gifTagResp = gson.fromJson(content, type);
                Debug.e("image", gifTagResp.results + " - ");
                // Results are added to whatever the adapter holds, and the empty check below
                // counts the adapter's total after the add.
                tagsAdapter.addAll((ArrayList) gifTagResp.results);
                if (tagsAdapter.getItemCount() == 0) {
                    messages.showCustomMessage("No GIFs were Found");
                }
            } catch (Exception e) {
                // Parse errors are only printed, and the user gets no message.
                e.printStackTrace();

            }
        }


    }

    /**
     * Clear and back behave the same: leave search mode, then hide the keyboard.
     */
    View.OnClickListener OnClickListenerClear = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            back();
            Utils.hideSoftKeyboard(DashboardActivity.this);
        }
    };

    View.OnClickListener OnClickListenerBack = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            back();
            Utils.hideSoftKeyboard(DashboardActivity.this);
        }
    };
}
