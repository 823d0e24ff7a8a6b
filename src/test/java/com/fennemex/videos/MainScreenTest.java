/*
 * Robolectric tests of the main screen. The first starts the app through the shared base's
 * startApp, checks the two tabs and the Trending rows, then opens one row into WatchFragment and
 * backs out of it. The second launches MainActivity directly with extras naming a video and an
 * app, and checks that the watch screen and a store page both open.
 */
package com.fennemex.videos;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fennemex.videos.core.manager.network.YoutubeConfigs;
import com.fennemex.videos.ui.main.MainActivity;
import com.fennemex.videos.ui.trending.TrendingFragment;
import com.fennemex.videos.ui.watch.WatchFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainScreenTest extends AppTestBase {

    @Test
    public void trendingTabListsTheLoadedVideosAndOpensOne() throws Exception {
        MainActivity activity = startApp();
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tabs_main);
        assertEquals("Trending", tabs.getTabAt(0).getText().toString());
        assertEquals("Channels", tabs.getTabAt(1).getText().toString());

        RecyclerView list = (RecyclerView) fragment(activity, TrendingFragment.class).getView().findViewById(R.id.trending_recyclerView);
        // The 19 rows match the 19 ids that SplashActivityTest finds in the videos extra: ten
        // prime channel videos first, then nine trending ones.
        assertEquals(19, list.getAdapter().getItemCount());
        // a channel's video carries no statistics: its time alone
        View first = row(list, 0);
        assertEquals("Prime episode 1", text(first, R.id.titleItemLearning_textview));
        assertEquals("Prime Channel", text(first, R.id.channelNameItemLearning_textview));
        // The regex accepts any elapsed amount, such as "3 days ago" or "1 hour ago", because the
        // time is measured from a fixed publish date to a moving now.
        assertTrue(text(first, R.id.viewsTimeItemLearning_textview).matches("\\d+ \\w+s? ago"));
        View trending = row(list, 10);
        assertEquals("Perfect rice", text(trending, R.id.titleItemLearning_textview));
        // Row 10 is kitchen-4, the first trending id. Its view count is shown with grouping
        // separators, and the time follows after " - ".
        assertTrue(text(trending, R.id.viewsTimeItemLearning_textview).matches("1,203,456 views - \\d+ \\w+s? ago"));

        trending.performClick();
        // The click opens the watch screen asynchronously, so the test polls until the fragment
        // exists before it reads the fragment's view.
        waitFor(() -> fragment(activity, WatchFragment.class) != null);
        assertEquals("Perfect rice", text(fragment(activity, WatchFragment.class).getView(), R.id.titleWatch_textview));
        activity.onBackPressed();
        // Back must remove WatchFragment again. The test waits for the fragment to be gone rather
        // than checking at once.
        waitFor(() -> fragment(activity, WatchFragment.class) == null);
    }

    @Test
    public void videoIdAndAppIdExtrasOpenThatVideoAndStorePage() throws Exception {
        // SplashActivityTest shows that the splash is what leaves the served key in this static.
        // Launching MainActivity directly skips the splash, so the test sets the key itself.
        YoutubeConfigs.DEVELOPER_KEY = api.data.key;
        // The videos extra is an empty JSON array. "Harbour walk" and its 2,210 views therefore
        // can only come from fetching travel-2 by its id.
        Intent intent = new Intent().putExtra("videos", "[]").putExtra("video_id", "travel-2").putExtra("app_id", "org.example.app");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        waitFor(() -> fragment(activity, WatchFragment.class) != null);
        View watch = fragment(activity, WatchFragment.class).getView();
        assertEquals("Harbour walk", text(watch, R.id.titleWatch_textview));
        assertEquals("2,210 views", text(watch, R.id.viewsTimeWatch_textview));
        // getNextStartedActivity returns and consumes the earliest intent started from the
        // activity, so the store intent is the first one started.
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=org.example.app", store.getDataString());
    }
}
