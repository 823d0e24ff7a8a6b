/*
 * Robolectric tests of SplashActivity's startup load. On success it finishes and starts
 * MainActivity, with a videos extra and the served developer key in YoutubeConfigs. With no
 * network it shows an error and stays open without a toast. When the servers fail or refuse the
 * key, it finishes with a toast and starts nothing.
 */
package com.fennemex.videos;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import com.fennemex.videos.common.constant.ConstantValue;
import com.fennemex.videos.common.entity.VideoModel;
import com.fennemex.videos.core.manager.network.YoutubeConfigs;
import com.fennemex.videos.ui.main.MainActivity;
import com.fennemex.videos.ui.main.SplashActivity;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import apireplacement.ApiReplacement;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SplashActivityTest extends AppTestBase {

    @Test
    public void loadsEverythingThenOpensMainActivity() throws Exception {
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // peekNextStartedActivity leaves the intent queued, so the wait does not consume it.
        // getNextStartedActivity on the next line then takes it.
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent main = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // the placeholder key was refused, and the served one then used
        assertEquals(api.data.key, YoutubeConfigs.DEVELOPER_KEY);
        assertFalse(ConstantValue.SHOW_ADS);

        List<String> ids = new ArrayList<>();
        // The videos extra is a JSON array of VideoModel, decoded with Gson. Only the ids are
        // compared.
        for (VideoModel video : new Gson().fromJson(main.getStringExtra("videos"), VideoModel[].class)) {
            ids.add(video.getId());
        }
        assertEquals(19, ids.size());
        // %02d pads the number, so i = 0 gives "prime-01" and i = 9 gives "prime-10". The
        // channel's ten videos must come first, in that order.
        for (int i = 0; i < 10; i++) {
            assertEquals(String.format("prime-%02d", i + 1), ids.get(i));
        }
        // Positions 10 to 12 have a fixed order.
        assertEquals(Arrays.asList("kitchen-4", "kitchen-5", "travel-4"), ids.subList(10, 13));
        // The last six ids are compared as a set, so their order among themselves is not checked.
        assertEquals(new HashSet<>(Arrays.asList("kitchen-1", "kitchen-2", "kitchen-3", "travel-1", "travel-2", "travel-3")),
                new HashSet<>(ids.subList(13, 19)));
    }

    @Test
    public void offlineShowsTheNetworkErrorAndRequestsNothing() throws Exception {
        api.stop(); // a request would now fail and finish the splash
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline to anything that checks connectivity
        // before loading.
        shadowOf(manager).setActiveNetworkInfo(null);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The sleep gives any background request time to fail. Idling the main looper then runs
        // whatever was posted, so a request that had been sent would show up as a toast or a
        // finish.
        Thread.sleep(300);
        shadowOf(getMainLooper()).idle();

        assertEquals(View.GONE, splash.findViewById(R.id.progress_view_splash).getVisibility());
        // innerText collects the text of the window's views, so the network_error string must be
        // on screen.
        assertTrue(shadowOf(splash.getWindow().getDecorView()).innerText().contains(splash.getString(R.string.network_error)));
        assertFalse(splash.isFinishing());
        // No toast differs from the server-error test below, where failed requests end in one.
        // This is what shows that nothing was requested.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void serverErrorsEndInAToast() throws Exception {
        // the replacement is down
        api.stop();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash finishes itself after the failure, so the test polls until isFinishing turns
        // true.
        waitFor(splash::isFinishing);
        assertEquals("Server error, please try again!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(splash).getNextStartedActivity());

        // the list files' host serves a key that the API refuses too: one retry, then the toast
        api = new ApiReplacement(ApiReplacement.DEFAULT_DATA, 0);
        ApiReplacement staleHost = new ApiReplacement(ApiReplacement.DEFAULT_DATA, 0);
        // This host's key.json serves "stale-key". The api replacement keeps the default key, so
        // it answers every request made with the stale key with 403.
        staleHost.data.key = "stale-key";
        YoutubeConfigs.API_URL = api.url() + "youtube/v3/";
        YoutubeConfigs.DATA_URL = staleHost.url();
        // The reset clears the first run's toast, so assertNotNull below can only pass on a toast
        // from this second run.
        ShadowToast.reset();
        SplashActivity second = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(second::isFinishing);
        staleHost.stop();
        // The static holds the stale key afterwards, which shows the splash took the host's served
        // key before the API refused it.
        assertEquals("stale-key", YoutubeConfigs.DEVELOPER_KEY);
        assertNotNull(ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(second).getNextStartedActivity());
    }
}
