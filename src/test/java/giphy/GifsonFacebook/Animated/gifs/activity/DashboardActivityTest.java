/*
 * Robolectric tests of the dashboard. Each test starts the launcher activity against StandInApi's
 * local server and drives it as a user would: through the tab grids, the search box, its icons and
 * the back key. Shared helpers launch the activity, wait for a grid's layout and read its
 * captions, find a tab's grid through the pager adapter, tap a cell with real motion events and
 * submit a search. The other test classes in this package reuse these helpers. Answers are
 * produced on other threads, so checks that depend on them go through waitFor.
 */
package giphy.GifsonFacebook.Animated.gifs.activity;

import static giphy.GifsonFacebook.Animated.gifs.StandInApi.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import giphy.GifsonFacebook.Animated.gifs.R;
import giphy.GifsonFacebook.Animated.gifs.StandInApi;
import giphy.GifsonFacebook.Animated.gifs.utils.PreferenceManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class DashboardActivityTest {
    @Rule
    public StandInApi api = new StandInApi();

    /** Starts the launcher activity as Android does, from the manifest's launch intent. */
    static DashboardActivity launch() {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // views are laid out as in a real launch.
        return Robolectric.buildActivity(DashboardActivity.class, intent).setup().get();
    }

    /** The captions that a grid shows, once the window has been laid out. */
    static List<String> captions(RecyclerView grid) throws InterruptedException {
        // Waits until no layout is pending and every adapter item has a bound child, so the
        // children read below are exactly the items in order. A grid with more items than fit on
        // screen never meets this and times out.
        waitFor(() -> !grid.isLayoutRequested() && grid.getChildCount() == grid.getAdapter().getItemCount());
        List<String> captions = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            captions.add(((TextView) grid.getChildAt(i).findViewById(R.id.tvTags)).getText().toString());
        }
        return captions;
    }

    static RecyclerView tabGrid(DashboardActivity activity, int position) {
        ViewPager pager = activity.findViewById(R.id.pager);
        // The cast assumes the fragment's root view is the grid itself. Any other root fails here.
        return (RecyclerView) ((android.support.v4.app.FragmentStatePagerAdapter) pager.getAdapter())
                .getItem(position).getView();
    }

    /** A tap in the middle of a laid-out grid cell. */
    static void tap(RecyclerView grid, int position) throws InterruptedException {
        // Called only for its wait, so the cell has real bounds before its centre is computed.
        captions(grid);
        View cell = grid.getChildAt(position);
        // Child bounds are in the grid's own coordinates, the same space findChildViewUnder uses
        // in the touch listener.
        float x = cell.getLeft() + cell.getWidth() / 2f, y = cell.getTop() + cell.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down and an up 50 ms later at the same point make a single tap for GestureDetector,
        // well short of the long-press delay.
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    static void search(DashboardActivity activity, String text) {
        activity.edSearch.setText(text);
        // Firing IME_ACTION_DONE imitates the keyboard's done key, which reaches the editor-action
        // listener set on the field.
        activity.edSearch.onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    @Test
    public void startShowsTabsSearchBarAndAd() {
        DashboardActivity activity = launch();
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Treading", tabs.getTabAt(0).getText());
        assertEquals("Reaction", tabs.getTabAt(1).getText());
        assertEquals("Explore", tabs.getTabAt(2).getText());
        assertTrue(activity.edSearch.isShown());
        assertTrue(activity.findViewById(R.id.adView).isShown());
        // Holds only if the manifest names PreferenceManager, or a subclass of it, as the
        // application class.
        assertTrue(activity.getApplication() instanceof PreferenceManager);
    }

    @Test
    public void eachTabShowsTheTagsOfItsType() throws Exception {
        DashboardActivity activity = launch();
        // Without this wait, captions could return an empty list at once from an adapter that has
        // not been filled yet.
        waitFor(() -> tabGrid(activity, 0).getAdapter().getItemCount() > 0
                && tabGrid(activity, 1).getAdapter().getItemCount() > 0
                && tabGrid(activity, 2).getAdapter().getItemCount() > 0);
        // Each tab asks the server for one type and gets that type's tags in the order of the
        // default catalogue file.
        assertEquals(List.of("happy", "dance"), captions(tabGrid(activity, 0)));
        assertEquals(List.of("wow", "sad"), captions(tabGrid(activity, 1)));
        assertEquals(List.of("cute", "dogs"), captions(tabGrid(activity, 2)));
    }

    @Test
    public void offlineTabsShowTheConnectionAlertAndSendNothing() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network is removed before launch, so the startup tab loads meet no connection
        // either.
        shadowOf(manager).setActiveNetworkInfo(null);
        DashboardActivity activity = launch();
        search(activity, "cute");
        // A fixed pause and then one idle give any request time to reach the server. Calls staying
        // at 0 shows that neither the tabs nor the search sent one.
        Thread.sleep(200);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(0, api.server.calls.get());
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        // Matches the text of AlertMessages.showErrornInConnection.
        assertTrue(shadowOf(alert).getMessage().toString().contains("internet"));
        // An offline search leaves the tabs showing and does not switch to the results list.
        assertEquals(View.VISIBLE, activity.llTabLayout.getVisibility());
    }

    @Test
    public void searchShowsMatchingGifsAndATapOpensOne() throws Exception {
        DashboardActivity activity = launch();
        search(activity, "cute");
        // Polled because the results are delivered from another thread. Two catalogue gifs carry
        // this tag.
        waitFor(() -> activity.tagsAdapter.getItemCount() == 2);
        assertEquals(View.GONE, activity.llTabLayout.getVisibility());
        assertEquals(View.VISIBLE, activity.rcSearch.getVisibility());
        tap(activity.rcSearch, 1);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(FullScreenGIFActivity.class.getName(), started.getComponent().getClassName());
        // Both addresses are the ones the server builds under /media/ for the second result.
        assertTrue(started.getStringExtra("url").endsWith("/media/dogs.gif"));
        assertTrue(started.getStringExtra("mp4_url").endsWith("/media/dogs.mp4"));
    }

    @Test
    public void searchWithNoMatchSaysSoAndEmptyTextSendsNothing() throws Exception {
        DashboardActivity activity = launch();
        // The three calls are the startup tab loads. Waiting for them fixes a baseline for the
        // count.
        waitFor(() -> api.server.calls.get() == 3);
        search(activity, "");
        Thread.sleep(200);
        // The count is still 3, so an empty search sent nothing.
        assertEquals(3, api.server.calls.get());
        search(activity, "nothing");
        // While the search runs, the progress dialog is itself the latest alert, so the test waits
        // until another dialog replaces it.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != activity.progress);
        // The server returns an empty results array for a term no gif carries, and the activity
        // reports that with this message.
        assertEquals("No GIFs were Found", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertEquals(View.GONE, activity.llTabLayout.getVisibility());
    }

    @Test
    public void clearIconBackIconAndBackKeyLeaveSearch() throws Exception {
        DashboardActivity activity = launch();
        // Each pass leaves search a different way: the clear icon, the search icon (which shows a
        // back arrow while text is present), and, for null, the back key.
        for (View leave : new View[]{activity.ivClear, activity.ivSearch, null}) {
            search(activity, "happy");
            waitFor(() -> activity.rcSearch.getVisibility() == View.VISIBLE);
            if (leave == null) {
                activity.onBackPressed();
            } else {
                leave.performClick();
            }
            assertEquals(View.VISIBLE, activity.llTabLayout.getVisibility());
            assertEquals(View.GONE, activity.rcSearch.getVisibility());
            assertEquals("", activity.edSearch.getText().toString());
            // Leaving search must not close the activity.
            assertTrue(!activity.isFinishing());
        }
        activity.onBackPressed();
        // With no search open, back finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void searchIconTurnsToBackOnTypingAndToSearchOnDeleting() {
        DashboardActivity activity = launch();
        // append fires the text watcher as typing does.
        activity.edSearch.append("ca");
        assertEquals(R.drawable.ic_back, shadowOf(activity.ivSearch.getDrawable()).getCreatedFromResId());
        // Deleting leaves "c" in the box, yet the icon goes back to search, so it does not simply
        // mirror whether the box is empty.
        activity.edSearch.getText().delete(1, 2);
        assertEquals(R.drawable.ic_search, shadowOf(activity.ivSearch.getDrawable()).getCreatedFromResId());
    }
}
