/*
 * Base for Robolectric tests that run the whole app against the API replacement over real HTTP.
 * Each test gets a fresh replacement, and the static server settings and ads flag are reset before
 * it, since they outlive a single test. Helpers pump the main looper until network callbacks land,
 * launch the app through the splash screen, look up fragments and bind single list rows.
 */
package com.fennemex.videos;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fennemex.videos.common.constant.ConstantValue;
import com.fennemex.videos.core.manager.network.YoutubeConfigs;
import com.fennemex.videos.ui.main.MainActivity;
import com.fennemex.videos.ui.main.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.concurrent.Callable;

import apireplacement.ApiReplacement;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the API replacement of stubs/ and points the app's server settings at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected ApiReplacement api;

    @Before
    public void startApi() throws Exception {
        api = new ApiReplacement(ApiReplacement.DEFAULT_DATA, 0);
        // Both URLs end in a slash, as Retrofit needs for a baseUrl; the Data API path is mirrored
        // under the replacement's root.
        YoutubeConfigs.API_URL = api.url() + "youtube/v3/";
        YoutubeConfigs.DATA_URL = api.url();
        // A previous test may have changed these through SplashActivity, so each test starts again
        // from the defaults.
        YoutubeConfigs.DEVELOPER_KEY = "PLACEHOLDER_KEY";
        ConstantValue.SHOW_ADS = false;
    }

    @After
    public void stopApi() {
        api.stop();
    }

    /**
     * Runs the main looper until the condition holds, for 10 s at most.
     */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            // idleFor runs due main-thread tasks, such as Retrofit callbacks, and moves the fake
            // clock; the real sleep lets network threads finish.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        // Checked once more after the loop, so a timeout fails the test instead of returning
        // quietly.
        assertTrue(condition.call());
    }

    /**
     * Launches SplashActivity as Android does and follows it into MainActivity.
     */
    protected static MainActivity startApp() throws Exception {
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // peek leaves the intent in place for the get below.
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent main = shadowOf(splash).getNextStartedActivity();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    /**
     * The newest fragment of that type in MainActivity, or null.
     */
    protected static <T extends Fragment> T fragment(MainActivity activity, Class<T> type) {
        T found = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                // Keeps the last match, so when several of a type exist the later one in the list
                // wins.
                found = type.cast(fragment);
            }
        }
        return found;
    }

    /**
     * Row `position` of a list, made and bound by the list's own adapter.
     */
    protected static View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        // Binding outside layout still runs the adapter's last-row handling when position is the
        // last row.
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
