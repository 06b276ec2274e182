/*
 * Follows one path through the app. It taps the first tag in the Explore tab and builds
 * TagsActivity from the intent that tap produced. It then checks the activity's title, its gif
 * list and its header page, taps a gif, and removes one item from the adapter.
 */
package giphy.GifsonFacebook.Animated.gifs.activity;

import static giphy.GifsonFacebook.Animated.gifs.StandInApi.waitFor;
import static giphy.GifsonFacebook.Animated.gifs.activity.DashboardActivityTest.launch;
import static giphy.GifsonFacebook.Animated.gifs.activity.DashboardActivityTest.tabGrid;
import static giphy.GifsonFacebook.Animated.gifs.activity.DashboardActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import giphy.GifsonFacebook.Animated.gifs.R;
import giphy.GifsonFacebook.Animated.gifs.StandInApi;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TagsActivityTest {
    @Rule
    public StandInApi api = new StandInApi();

    @Test
    public void aTagTappedInTheExploreTabOpensItsGifs() throws Exception {
        DashboardActivity dashboard = launch();
        RecyclerView explore = tabGrid(dashboard, 2);
        // tap only waits for layout, which an empty grid passes at once, so the tags must have
        // arrived first.
        waitFor(() -> explore.getAdapter().getItemCount() > 0);
        tap(explore, 0);
        Intent intent = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(TagsActivity.class.getName(), intent.getComponent().getClassName());
        // The first tag of the explore type in the default catalogue.
        assertEquals("cute", intent.getStringExtra("tag"));

        // Robolectric only records the started intent, so the activity is built from it here.
        TagsActivity activity = Robolectric.buildActivity(TagsActivity.class, intent).setup().get();
        waitFor(() -> activity.tagsAdapter.getItemCount() > 0);
        assertEquals("cute", activity.collapsingToolbarLayout.getTitle());
        List<String> urls = new ArrayList<>();
        for (int i = 0; i < activity.tagsAdapter.getItemCount(); i++) {
            // Keeps only the text after the last '/', so the server's address and port do not
            // matter.
            urls.add(activity.tagsAdapter.getItem(i).media.get(0).gif.url.replaceAll(".*/", ""));
        }
        // Results come in catalogue order.
        assertEquals(List.of("cats.gif", "dogs.gif"), urls);
        String page = FullScreenGIFActivityTest.page(activity.loadGIF);
        // The header WebView shows the first result.
        assertTrue(page.contains("<img src='" + activity.tagsAdapter.getItem(0).media.get(0).gif.url + "'>"));

        RecyclerView grid = activity.findViewById(R.id.rcTags);
        tap(grid, 1);
        Intent gif = shadowOf(activity).getNextStartedActivity();
        assertEquals(FullScreenGIFActivity.class.getName(), gif.getComponent().getClassName());
        assertTrue(gif.getStringExtra("url").endsWith("/media/dogs.gif"));
        assertTrue(gif.getStringExtra("mp4_url").endsWith("/media/dogs.mp4"));

        activity.tagsAdapter.remove(activity.tagsAdapter.getItem(0));
        // Removing item 0 shifts the rest up, so dogs becomes the first item.
        assertTrue(activity.tagsAdapter.getItem(0).media.get(0).gif.url.endsWith("/dogs.gif"));
    }
}
