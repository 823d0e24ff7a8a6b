/*
 * Robolectric tests of the watch screen, each reached by clicking kitchen-4 in the Trending list.
 * The player's holder shows the id of the loaded video, which lets the tests see what plays. The
 * tests check the video and channel details, which suggestions appear, and that clicking a
 * suggestion switches the video, scrolls back to the top and loads new suggestions, also with ads
 * enabled.
 */
package com.fennemex.videos;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennemex.videos.common.constant.ConstantValue;
import com.fennemex.videos.ui.main.MainActivity;
import com.fennemex.videos.ui.trending.TrendingFragment;
import com.fennemex.videos.ui.watch.WatchFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class WatchTest extends AppTestBase {

    /**
     * Reads the holder's first child. The YouTubePlayerSupportFragment used here builds a TextView
     * showing the id of the video its player loaded.
     */
    private static String playing(View watch) {
        return ((TextView) ((ViewGroup) watch.findViewById(R.id.holder_youtube_player)).getChildAt(0)).getText().toString();
    }

    /**
     * Each title is followed by ';', so four rows give "a;b;c;d;" and an empty list gives "".
     */
    private static String suggestionTitles(RecyclerView suggestions) {
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < suggestions.getAdapter().getItemCount(); i++) {
            titles.append(text(row(suggestions, i), R.id.titleItemVideosChannel_textview)).append(';');
        }
        return titles.toString();
    }

    /**
     * Starts the app and clicks the Trending tab's row of kitchen-4, "Perfect rice".
     */
    private static View openFromTrending() throws Exception {
        MainActivity activity = startApp();
        RecyclerView trending = (RecyclerView) fragment(activity, TrendingFragment.class).getView().findViewById(R.id.trending_recyclerView);
        row(trending, 10).performClick();
        // Opening is asynchronous, so the helper waits for the fragment before returning its view.
        waitFor(() -> fragment(activity, WatchFragment.class) != null);
        return fragment(activity, WatchFragment.class).getView();
    }

    @Test
    public void openingAVideoPlaysItWithChannelAndSuggestions() throws Exception {
        View watch = openFromTrending();
        assertEquals("Perfect rice", text(watch, R.id.titleWatch_textview));
        assertEquals("Kitchen Corner", text(watch, R.id.channelNameWatch_textview));
        assertEquals("1,203,456 views", text(watch, R.id.viewsTimeWatch_textview));

        RecyclerView suggestions = (RecyclerView) watch.findViewById(R.id.suggest_recyclerView);
        // Three separate results are awaited: the player's answer posted to the main thread, the
        // suggestion search filling the adapter, and the channel request filling the subscriber
        // count.
        waitFor(() -> "kitchen-4".equals(playing(watch)) && suggestions.getAdapter() != null
                && text(watch, R.id.subscribersCountWatch_textview).length() > 0);
        assertEquals("Kitchen Corner", text(watch, R.id.channelNameWatch2_textview));
        assertEquals("48,210 subscribers", text(watch, R.id.subscribersCountWatch_textview));
        // only the same channel's videos, of all the replacement's related ones
        assertEquals("Bread in one hour;Five soups;Knife skills;Pancakes;", suggestionTitles(suggestions));
    }

    @Test
    public void suggestionClickPlaysItAndRefreshesSuggestions() throws Exception {
        View watch = openFromTrending();
        RecyclerView suggestions = (RecyclerView) watch.findViewById(R.id.suggest_recyclerView);
        waitFor(() -> "kitchen-4".equals(playing(watch)) && suggestions.getAdapter() != null);
        // The first adapter is kept so that a later wait can detect by identity that a new one
        // replaced it.
        RecyclerView.Adapter first = suggestions.getAdapter();
        NestedScrollView scroll = (NestedScrollView) watch.findViewById(R.id.watch_scroll);
        // Scrolling down first lets the later wait prove that a suggestion click scrolls back to
        // the top.
        scroll.scrollTo(0, 300);

        row(suggestions, 1).performClick(); // "Five soups", kitchen-2
        // No wait is needed here: once the player exists, loading a video updates its TextView at
        // once.
        assertEquals("kitchen-2", playing(watch));
        assertEquals("Five soups", text(watch, R.id.titleWatch_textview));
        assertEquals("Kitchen Corner", text(watch, R.id.channelNameWatch_textview));
        // The view count is empty because a suggestion comes from search results, and the
        // replacement's search items carry a snippet but no statistics.
        assertEquals("", text(watch, R.id.viewsTimeWatch_textview));
        waitFor(() -> suggestions.getAdapter() != first && scroll.getScrollY() == 0);
        // The playing video kitchen-2 drops out, and Perfect rice comes back between Knife skills
        // and Pancakes.
        assertEquals("Bread in one hour;Knife skills;Perfect rice;Pancakes;", suggestionTitles(suggestions));
    }

    @Test
    public void everySuggestionClickPlaysItWithAdsOn() throws Exception {
        ConstantValue.SHOW_ADS = true; // about one click in five tries an interstitial first, and it fails here
        View watch = openFromTrending();
        RecyclerView suggestions = (RecyclerView) watch.findViewById(R.id.suggest_recyclerView);
        // If about one click in five tries an interstitial, thirty rounds leave roughly (4/5)^30,
        // about 0.1%, chance of never taking that path.
        for (int i = 0; i < 30; i++) {
            waitFor(() -> suggestions.getAdapter() != null);
            // The adapter is captured in each round, so the wait for this round requires an
            // adapter newer than the one just clicked.
            RecyclerView.Adapter shown = suggestions.getAdapter();
            // The test always clicks the first row. Each click reloads the list, so the rounds
            // play varying videos.
            View pick = row(suggestions, 0);
            String title = text(pick, R.id.titleItemVideosChannel_textview);
            pick.performClick();
            // Every click must both change the title and reload the suggestions, including when
            // the interstitial path is taken and its load fails.
            waitFor(() -> title.equals(text(watch, R.id.titleWatch_textview)) && suggestions.getAdapter() != shown);
        }
    }
}
