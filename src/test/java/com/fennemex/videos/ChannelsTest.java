/*
 * Exercises the Channels tab end to end against the API replacement's default data: the channel
 * grid, a channel's video list and a video opened from it, paging started by binding the last row,
 * the progress overlay when the channel list is empty or unreachable, and ad slots once ads are
 * on. The helpers wait out each asynchronous step before a test asserts on it.
 */
package com.fennemex.videos;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.fennemex.videos.ui.channel.ChannelFragment;
import com.fennemex.videos.ui.channel.VideosInChannelFragment;
import com.fennemex.videos.core.manager.network.YoutubeConfigs;
import com.fennemex.videos.ui.main.MainActivity;
import com.fennemex.videos.ui.main.SplashActivity;
import com.fennemex.videos.ui.watch.WatchFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ChannelsTest extends AppTestBase {

    /**
     * The grid's adapter may be absent right after start, so the helper waits until one is set.
     */
    private static RecyclerView grid(MainActivity activity) throws Exception {
        View view = fragment(activity, ChannelFragment.class).getView();
        RecyclerView grid = (RecyclerView) view.findViewById(R.id.channel_recyclerView);
        waitFor(() -> grid.getAdapter() != null);
        return grid;
    }

    private static RecyclerView openChannel(MainActivity activity, int position) throws Exception {
        // A row bound by row() carries the adapter's click wiring, so performClick opens the
        // channel as a tap would.
        row(grid(activity), position).performClick();
        waitFor(() -> fragment(activity, VideosInChannelFragment.class) != null);
        RecyclerView list = (RecyclerView) fragment(activity, VideosInChannelFragment.class).getView().findViewById(R.id.videos_channel_recyclerView);
        // Waits for the first page of videos, not just for the screen.
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        return list;
    }

    @Test
    public void gridOfChannelsOpensAChannelsVideos() throws Exception {
        MainActivity activity = startApp();
        RecyclerView grid = grid(activity);
        // Once the grid is filled, the overlay is hidden again.
        assertEquals(View.GONE, activity.findViewById(R.id.progress_main).getVisibility());
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(3, grid.getAdapter().getItemCount());
        assertEquals("Kitchen Corner", text(row(grid, 1), R.id.item_channel_name));
        View fragmentView = fragment(activity, ChannelFragment.class).getView();
        // With SHOW_ADS false, both banner holders stay GONE.
        assertEquals(View.GONE, fragmentView.findViewById(R.id.ads_face_banner).getVisibility());
        assertEquals(View.GONE, fragmentView.findViewById(R.id.admob_banner_channel_fragment).getVisibility());

        RecyclerView list = openChannel(activity, 1);
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals("Bread in one hour", text(row(list, 0), R.id.titleItemVideosChannel_textview));
        assertEquals("Pancakes", text(row(list, 4), R.id.titleItemVideosChannel_textview));
        // Position 1 is an ad slot, hidden here because ads are off.
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.admob_native_itemVideoChannel).getVisibility());

        row(list, 2).performClick();
        waitFor(() -> fragment(activity, WatchFragment.class) != null);
        // Two Backs pop the watch screen and then the channel list, since each was added with its
        // own back-stack entry.
        activity.onBackPressed();
        activity.onBackPressed();
        waitFor(() -> fragment(activity, VideosInChannelFragment.class) == null);
    }

    @Test
    public void reachingTheLastRowLoadsTheNextPage() throws Exception {
        MainActivity activity = startApp();
        RecyclerView list = openChannel(activity, 0);
        // This channel's first page holds 10 videos and more follow it.
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals("Prime episode 1", text(row(list, 0), R.id.titleItemVideosChannel_textview));

        row(list, 9);
        row(list, 9); // bound again before the page arrives: still one request
        // Runs one task at a time, at most 20, so the loading row can be seen before the page
        // replaces it.
        for (int i = 0; i < 20 && list.getAdapter().getItemCount() == 10; i++) {
            shadowOf(getMainLooper()).runOneTask();
        }
        assertEquals(11, list.getAdapter().getItemCount()); // the loading row
        assertEquals(0, list.getAdapter().getItemViewType(10));
        // View type 1 is a video row: the loading row gives way to the second page's two videos,
        // so 10 + 2 = 12.
        waitFor(() -> list.getAdapter().getItemCount() == 12 && list.getAdapter().getItemViewType(11) == 1);
        assertEquals("Prime episode 12", text(row(list, 11), R.id.titleItemVideosChannel_textview));

        row(list, 11); // no page token remains
        // Real time for any stray request to answer and its callback to run; the count must still
        // be 12.
        Thread.sleep(300);
        shadowOf(getMainLooper()).idle();
        assertEquals(12, list.getAdapter().getItemCount());
    }

    @Test
    public void aChannelListWithoutDataStillEndsTheLoading() throws Exception {
        api.data.channels = null; // the list file answers {}
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        YoutubeConfigs.DATA_URL = api.url() + "gone/"; // and then is not found at all
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        waitFor(() -> fragment(activity, ChannelFragment.class) != null); // it shows the progress
        // Even with no channel data, the overlay ends up hidden.
        waitFor(() -> activity.findViewById(R.id.progress_main).getVisibility() == View.GONE);
    }

    @Test
    public void adsFallBackToTheSecondNetwork() throws Exception {
        // This token in the trending list turns ads on when the splash screen reads it.
        api.data.trending += ",showAds=true";
        MainActivity activity = startApp();
        View fragmentView = fragment(activity, ChannelFragment.class).getView();
        ViewGroup facebookBanner = (ViewGroup) fragmentView.findViewById(R.id.ads_face_banner);
        // The banner holder gets its ad view once the ad request resolves.
        waitFor(() -> facebookBanner.getChildCount() == 1);
        assertEquals(View.VISIBLE, facebookBanner.getVisibility());
        assertTrue(facebookBanner.getChildAt(0) instanceof com.facebook.ads.AdView);
        // The other banner is INVISIBLE, keeping its space, while ads_face_banner shows the ad.
        assertEquals(View.INVISIBLE, fragmentView.findViewById(R.id.admob_banner_channel_fragment).getVisibility());

        RecyclerView list = openChannel(activity, 0);
        // Positions 0, 1, 2 and 8; rows at positions 1 and 8 are ad slots, hence i of 1 and 3
        // below.
        View[] rows = {row(list, 0), row(list, 1), row(list, 2), row(list, 8)};
        shadowOf(getMainLooper()).idle();
        for (int i = 0; i < rows.length; i++) {
            ViewGroup facebookNative = (ViewGroup) rows[i].findViewById(R.id.native_facebook_itemVideoChannel);
            boolean slot = i == 1 || i == 3;
            assertEquals(slot ? View.VISIBLE : View.GONE, rows[i].findViewById(R.id.admob_native_itemVideoChannel).getVisibility());
            assertEquals(slot ? View.VISIBLE : View.GONE, facebookNative.getVisibility());
            // Each slot holds exactly one native ad view, and the other rows hold none.
            assertEquals(slot ? 1 : 0, facebookNative.getChildCount());
        }
        // a recycled holder bound to another ad row keeps one ad
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 1);
        list.getAdapter().bindViewHolder(holder, 1);
        shadowOf(getMainLooper()).idle();
        list.getAdapter().bindViewHolder(holder, 8);
        shadowOf(getMainLooper()).idle();
        assertEquals(1, ((ViewGroup) holder.itemView.findViewById(R.id.native_facebook_itemVideoChannel)).getChildCount());
        // Building and binding rows alone opened no video.
        assertNull(fragment(activity, WatchFragment.class));
    }
}
