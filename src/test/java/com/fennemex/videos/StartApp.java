package com.fennemex.videos;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fennemex.videos.ui.main.MainActivity;
import com.fennemex.videos.ui.trending.TrendingFragment;

import org.junit.Test;

/**
 * The README's start: the API replacement on this machine, SplashActivity launched as Android
 * would, followed into MainActivity, whose screen is printed. Not part of the default tests.
 */
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        System.out.println("API replacement at " + api.url());
        MainActivity activity = startApp();
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tabs_main);
        System.out.println("Tabs: " + tabs.getTabAt(0).getText() + " | " + tabs.getTabAt(1).getText());
        RecyclerView list = (RecyclerView) fragment(activity, TrendingFragment.class).getView().findViewById(R.id.trending_recyclerView);
        System.out.println("Trending:");
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            System.out.println("  " + text(row, R.id.titleItemLearning_textview) + " | " + text(row, R.id.channelNameItemLearning_textview)
                    + " | " + text(row, R.id.viewsTimeItemLearning_textview));
        }
    }
}
