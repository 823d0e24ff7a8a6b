package com.fennemex.videos.ui.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.fennemex.videos.R;
import com.fennemex.videos.common.entity.VideoModel;
import com.fennemex.videos.core.manager.network.NetworkManager;
import com.fennemex.videos.core.manager.network.YoutubeConfigs;
import com.fennemex.videos.core.manager.network.g_video_info.VideoInfoResponse;
import com.fennemex.videos.ui.watch.WatchFragment;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The Trending and Channels tabs; other screens open over them and Back returns.
 */
public class MainActivity extends AppCompatActivity {
    private View progressView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Found before the tabs are set up: the Channels tab shows the progress as it starts.
        progressView = findViewById(R.id.progress_main);

        ViewPager viewPager = (ViewPager) findViewById(R.id.pager_main);
        viewPager.setAdapter(new PagerAdapter(getSupportFragmentManager()));
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs_main);
        tabLayout.setupWithViewPager(viewPager);
        String[] titles = getResources().getStringArray(R.array.tab_titles);
        for (int i = 0; i < titles.length; i++) {
            // tab_titles may not have more entries than the pager has pages, since getTabAt
            // returns null past the last tab.
            tabLayout.getTabAt(i).setText(titles[i]);
        }

        // Null only on a first creation, so after a rotation the video is not fetched again and
        // the store page does not reopen.
        if (savedInstanceState == null) {
            String videoId = getIntent().getStringExtra("video_id");
            if (videoId != null) {
                openVideo(videoId);
            }
            String appId = getIntent().getStringExtra("app_id");
            if (appId != null) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appId)));
            }
        }
    }

    private void openVideo(String videoId) {
        // Asks for statistics, snippet and contentDetails with DEVELOPER_KEY as it stands now,
        // which SplashActivity may already have replaced.
        NetworkManager.getInfoVideoById(new Callback<VideoInfoResponse>() {
            @Override
            public void onResponse(Call<VideoInfoResponse> call, Response<VideoInfoResponse> response) {
                // Retrofit gives a null body for an error status, such as a refused key, so
                // nothing opens then, nor for an unknown id that returns no items.
                List<VideoModel> data = response.body() == null ? null : response.body().getData();
                if (data != null && !data.isEmpty()) {
                    gotoWatchFragment(data.get(0));
                }
            }

            // A failed request is dropped and the tabs stay shown.
            @Override
            public void onFailure(Call<VideoInfoResponse> call, Throwable t) {
            }
        }, "statistics,snippet,contentDetails", videoId, YoutubeConfigs.DEVELOPER_KEY);
    }

    public void showProgressBody(boolean show) {
        progressView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void gotoWatchFragment(VideoModel video) {
        Bundle bundle = new Bundle();
        // The video travels as a Serializable argument, which is why VideoModel and its parts
        // implement Serializable.
        bundle.putSerializable("videoInfo", video);
        WatchFragment fragment = new WatchFragment();
        fragment.setArguments(bundle);
        gotoFragment(fragment);
    }

    public void gotoFragment(Fragment fragment) {
        // add keeps the tab fragments below instead of replacing them, and the back-stack entry
        // lets Back remove each added screen in turn.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.container_main, fragment)
                .addToBackStack(null)
                .commit();
    }
}
