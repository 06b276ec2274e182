/*
 * Loads GIF items from the trending endpoint with type "trending" into a two-column grid, and
 * opens TagsActivity for the tapped item. onCreateView prepares a progress dialog, the grid and
 * its adapter, then calls getTreadingGIFImage. That method shows the dialog and sends an
 * asynchronous GET. GetTagsResponseHandler closes the dialog, parses the reply with Gson and hands
 * the items to the adapter. The dialog must be created before getTreadingGIFImage runs, and the
 * adapter must be attached before any reply arrives.
 */
package giphy.GifsonFacebook.Animated.gifs.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import giphy.GifsonFacebook.Animated.gifs.R;
import giphy.GifsonFacebook.Animated.gifs.activity.TagsActivity;
import giphy.GifsonFacebook.Animated.gifs.adapter.TrendingAdapter;
import giphy.GifsonFacebook.Animated.gifs.resp.GIfInfoResp;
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

public class TreadingFragment extends Fragment {

    View view;
    AlertMessages messages;
    RecyclerView rcTrending;
    /**
     * Shared by the response handler, which fills it, and the tap listener, which reads the item
     * at the tapped position.
     */
    TrendingAdapter trendingAdapter;
    /**
     * Created in onCreateView before the request that shows it; never shown when there is no
     * connection.
     */
    ProgressDialog progress;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.fragment_trending, container, false);
        progress = new ProgressDialog(getActivity());
        progress.setMessage("Loading...");
        messages =new AlertMessages(getActivity());
        rcTrending = view.findViewById(R.id.rcTrending);
        trendingAdapter = new TrendingAdapter(getActivity());

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(),2);
        rcTrending.setLayoutManager(gridLayoutManager);

        // Kept equal to the 2 columns of the GridLayoutManager above; change both together.
        int spanCount = 2;
        int spacing = 20;
        boolean includeEdge = true;
        rcTrending.addItemDecoration(new GridSpacingItemDecoration(spanCount, spacing, includeEdge));

        rcTrending.setAdapter(trendingAdapter);
        // Must come after the dialog is created, because this call shows it.
        getTreadingGIFImage();

        rcTrending.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View childView, int position) {
                Intent intent = new Intent(getActivity(), TagsActivity.class);


                // The tapped item's name is sent as "tag" and its path as "tag_url" to
                // TagsActivity.
                intent.putExtra("tag", trendingAdapter.getItem(position).name);
                intent.putExtra("tag_url", trendingAdapter.getItem(position).path);
                startActivity(intent);
            }

            @Override
            public void onItemLongPress(View childView, int position) {

            }
        }));
        return view;
    }

    public void getTreadingGIFImage() {
        if (Utils.isInternetConnected(getActivity())) {
            // Shown before the GET is sent, so it stays visible while the asynchronous request is
            // pending.
            progress.show();
            RequestParams params = new RequestParams();
            params.put("key", URLs.KEY);
            params.put("type", "trending");
            AsyncHttpClient httpClient = new AsyncHttpClient();
            httpClient.setTimeout(Constant.TIMEOUT);
            httpClient.get(URLs.TRENDING_API, params, new GetTagsResponseHandler());
            // the API key is left out of the log
            Debug.e("GIf image", "type=trending" + "-");
        } else {
            // Without a connection, no dialog and no request; only the connection error appears.
            messages.showErrornInConnection();
        }
    }

    /**
     * Inner class so the callbacks reach the fragment's dialog and adapter; only success and
     * finish are overridden.
     */
    public class GetTagsResponseHandler extends JsonHttpResponseHandler {
        @Override
        public void onFinish() {
            super.onFinish();
            // onFinish runs after success or failure, so this is what closes the dialog when a
            // request fails.
            progress.dismiss();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);
            // Closed before parsing, so the dialog goes away even if parsing throws below.
            progress.dismiss();
            String content = null;
            try {
                content = response.toString();
                Debug.e("GIF resp", content + "--");
                Gson gson = new Gson();
                Type objectType = new TypeToken<GIfInfoResp>() {
                }.getType();
                GIfInfoResp gifTagResp = gson.fromJson(content, objectType);
                // get(0) throws on an empty or missing list; the catch swallows it and no items
                // reach the adapter.
                Debug.e("image", gifTagResp.gifTagResps.get(0).image + " - ");
                trendingAdapter.addAll((ArrayList) gifTagResp.gifTagResps);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
