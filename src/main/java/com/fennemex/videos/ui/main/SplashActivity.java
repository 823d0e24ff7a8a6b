/*
 * Runs the startup fetch chain and hands its result to MainActivity. Without a network connection
 * it only hides the progress view and shows an indefinite network-error Snackbar. Otherwise
 * getDataFromGit fetches a comma-joined id list, getData looks those videos up, and a null body
 * routes through changeKeyYoutube to repeat the lookup with a newly fetched key. On success
 * getChannelsIdFromGit fans out one getVideosInChannel request per channel, all appending to the
 * shared videos list, and the last one to finish calls startWithData. Failures before the channel
 * stage end in startWithNoData; failures during it still start with whatever was gathered.
 */
package com.fennemex.videos.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.fennemex.videos.R;
import com.fennemex.videos.common.constant.ConstantValue;
import com.fennemex.videos.common.entity.SearchModel;
import com.fennemex.videos.common.entity.VideoModel;
import com.fennemex.videos.common.utils.Utils;
import com.fennemex.videos.core.manager.network.NetworkManager;
import com.fennemex.videos.core.manager.network.YoutubeConfigs;
import com.fennemex.videos.core.manager.network.g_github_data.GitDataResponse;
import com.fennemex.videos.core.manager.network.g_search_video.SearchVideoResponse;
import com.fennemex.videos.core.manager.network.g_video_info.VideoInfoResponse;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashActivity extends AppCompatActivity {
    private String appId;
    /**
     * Set by getData to the looked-up videos, then extended by each channel response;
     * startWithData serializes whatever it holds.
     */
    List<VideoModel> videos = new ArrayList<>();
    /**
     * numberChannels and count decide when the fan-out is done: each channel request, answered or
     * failed, bumps count, and the one that makes it equal numberChannels starts MainActivity.
     * With three channels, the third completion triggers it.
     */
    private int numberChannels;
    private int count = 0;
    /**
     * Kept so changeKeyYoutube can repeat the same lookup after switching keys.
     */
    private String videoIds = "";
    private String videoId;
    /**
     * Videos from this channel are requested with a count of 10 and put at the front of the list;
     * other channels use 3.
     */
    private final String primeChannel = "UCcartHVtvAUzfajflyeT_Gg";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // No request is made in this branch, so the splash stays on screen with the Snackbar.
        if (!Utils.isInternetAvailable(this)) {
            View view = findViewById(R.id.progress_view_splash);
            view.setVisibility(View.GONE);
            Snackbar.make(view, getString(R.string.network_error), Snackbar.LENGTH_INDEFINITE).show();
        } else {
            getDataFromGit();
            // These extras are only forwarded: startWithData passes them on to MainActivity, as
            // null when the launching intent had none.
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                videoId = bundle.getString("video_id");
                appId = bundle.getString("app_id");
            }
        }

    }

    private void getDataFromGit() {
        NetworkManager.getVideosIdTrending(new Callback<GitDataResponse>() {
            @Override
            public void onResponse(Call<GitDataResponse> call, Response<GitDataResponse> response) {
                try {
                    // The fetched text doubles as a flag: containing showAds=true switches ads on,
                    // and the same whole string is then sent as the id list. A null body throws
                    // here and ends in startWithNoData.
                    videoIds = response.body().getData();
                    if (videoIds.contains("showAds=true")) {
                        ConstantValue.SHOW_ADS = true;
                    }
                    getData(videoIds);
                } catch (NullPointerException e){
                    startWithNoData();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<GitDataResponse> call, Throwable t) {
                startWithNoData();
            }
        });
    }

    private void getChannelsIdFromGit() {
        NetworkManager.getListChannels(new Callback<GitDataResponse>() {
            @Override
            public void onResponse(Call<GitDataResponse> call, Response<GitDataResponse> response) {
                try {
                    String channelsID = response.body().getData();
                    if (channelsID != null) {
                        // Ids are trimmed so spaces after commas do not reach the request;
                        // numberChannels is set before the loop because each completion compares
                        // count against it.
                        String[] ids = channelsID.split(",");
                        numberChannels = ids.length;
                        for (int i = 0; i < numberChannels; i++) {
                            getVideosInChannel(ids[i].trim());
                        }
                    } else {
                        startWithData();
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    startWithData();
                }
            }

            @Override
            public void onFailure(Call<GitDataResponse> call, Throwable t) {
                startWithData();
            }
        });
    }

    private synchronized void getVideosInChannel(final String id) {
        NetworkManager.getVideosInChannelById(new Callback<SearchVideoResponse>() {
            @Override
            public void onResponse(Call<SearchVideoResponse> call, Response<SearchVideoResponse> response) {
                SearchVideoResponse searchResponse = response.body();
                if (searchResponse != null) {
                    List<SearchModel> datas = searchResponse.getData();
                    List<VideoModel> channelVideos = new ArrayList<>();
                    // Search results keep the video id inside a nested id object, so each is
                    // rebuilt as a VideoModel with that id and its snippet but no statistics.
                    for (SearchModel model : datas) {
                        VideoModel video = new VideoModel();
                        video.setId(model.getId().getVideoId());
                        video.setSnippet(model.getSnippet());
                        channelVideos.add(video);
                    }
                    // the prime channel's videos go first
                    if(id.equals(primeChannel)){
                        videos.addAll(0,channelVideos);
                    }else {
                        videos.addAll(channelVideos);
                    }
                }
                // An empty body still counts as finished; otherwise count would never reach
                // numberChannels and the splash would stay.
                ++count;
                if (count == numberChannels) {
                    startWithData();
                }
            }

            @Override
            public void onFailure(Call<SearchVideoResponse> call, Throwable t) {
                // Failures count as finished for the same reason.
                ++count;
                if (count == numberChannels) {
                    startWithData();
                }
            }
        }, "snippet", id, "", "video", "date", id.equals(primeChannel) ? 10 : 3, YoutubeConfigs.DEVELOPER_KEY);
    }


    /**
     * Left empty so the back key cannot leave the splash while requests are running.
     */
    @Override
    public void onBackPressed() {

    }

    private void getData(String videoIDs) {
        NetworkManager.getInfoVideoById(new Callback<VideoInfoResponse>() {

            @Override
            public void onResponse(Call<VideoInfoResponse> call, Response<VideoInfoResponse> response) {
                try {
                    // A null body leads to changeKeyYoutube, which fetches a key and repeats this
                    // lookup.
                    if (response.body() == null) {
                        changeKeyYoutube();

                    } else {
                        // This replaces the list rather than appending; channel videos are added
                        // to it afterwards.
                        videos = response.body().getData();
                        getChannelsIdFromGit();
                    }
                } catch (NullPointerException e) {
                    startWithNoData();
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<VideoInfoResponse> call, Throwable t) {
                startWithNoData();
            }
        }, "statistics,snippet,contentDetails", videoIDs, YoutubeConfigs.DEVELOPER_KEY);
    }


    private void changeKeyYoutube() {
        NetworkManager.getYoutubeKey(new Callback<GitDataResponse>() {
            @Override
            public void onResponse(Call<GitDataResponse> call, Response<GitDataResponse> response) {
                try {
                    String key = response.body().getData();
                    if (key != null && !key.isEmpty()) {
                        // Retrying only with a different key keeps the chain from repeating a
                        // lookup that already failed with the same key.
                        if (!YoutubeConfigs.DEVELOPER_KEY.equals(key)) {
                            YoutubeConfigs.DEVELOPER_KEY = key;
                            getData(videoIds);
                        } else {

                            startWithNoData();
                        }
                    } else {
                        startWithNoData();
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    startWithNoData();
                }

            }

            @Override
            public void onFailure(Call<GitDataResponse> call, Throwable t) {
                startWithNoData();
            }
        });
    }

    /**
     * Shows a toast and closes the splash without starting MainActivity.
     */
    private void startWithNoData() {
        Toast.makeText(this, "Server error, please try again!", Toast.LENGTH_LONG).show();
        finish();
    }

    /**
     * The list travels as a Gson JSON string under the videos extra; finish removes the splash so
     * going back from MainActivity does not return here.
     */
    private void startWithData() {
        Gson gson = new Gson();
        String json = gson.toJson(videos);
        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
        intent.putExtra("videos", json);
        intent.putExtra("video_id", videoId);
        intent.putExtra("app_id",appId);
        startActivity(intent);
        finish();
    }
}
