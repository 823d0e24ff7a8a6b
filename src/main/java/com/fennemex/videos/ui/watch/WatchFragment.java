/*
 * Shows a single video screen. It reads a VideoModel from the arguments, fills the title, channel
 * and view-count text, and hosts a YouTube player as a child fragment. After a short delay it
 * initializes that player and fetches channel details and suggested videos through NetworkManager.
 * Suggestions arrive by callback, are filtered to the opening video's channel, and fill a
 * RecyclerView whose taps come back here. A tap either loads the chosen video at once or first
 * shows an interstitial ad, then loads it when the ad closes or fails to load.
 */
package com.fennemex.videos.ui.watch;

import android.animation.ValueAnimator;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.fennemex.videos.R;
import com.fennemex.videos.common.constant.ConstantValue;
import com.fennemex.videos.common.entity.ChannelModel;
import com.fennemex.videos.common.entity.SearchModel;
import com.fennemex.videos.common.entity.SnippetVideo;
import com.fennemex.videos.common.entity.VideoModel;
import com.fennemex.videos.common.utils.Formatter;
import com.fennemex.videos.core.manager.network.NetworkManager;
import com.fennemex.videos.core.manager.network.YoutubeConfigs;
import com.fennemex.videos.core.manager.network.g_channels_info.ChannelInfoResponse;
import com.fennemex.videos.core.manager.network.g_search_video.SearchVideoResponse;
import com.fennemex.videos.ui.base.BaseRetainFragment;
import com.fennemex.videos.ui.base.RecyclerItemClickListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves both as the player's initialization listener and as the item click listener handed to
 * SuggestAdapter, so player setup and suggestion taps both call back into this instance.
 */
public class WatchFragment extends BaseRetainFragment implements
        YouTubePlayer.OnInitializedListener,
        RecyclerItemClickListener {

    private static final int PORTRAIT_ORIENTATION = Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD
            ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;

    /**
     * The opening video, set from the "videoInfo" argument or to an empty model. It is read later
     * for the player id and for the channel id used by getData and fillData, and it is not updated
     * when another video is picked.
     */
    private VideoModel videoModel;
    private TextView tvTitle;
    private TextView tvChannel;
    private TextView tvViews;
    private TextView tvChannelName;
    private TextView tvSubscribers;
    private RecyclerView recyclerView;
    private YouTubePlayerSupportFragment youTubePlayerSupportFragment;
    private ImageView ivChannel;

    private SuggestAdapter adapter;

    /**
     * Current suggestions, replaced on each suggestion response. They are indexed by click
     * position, so they must match the list the adapter shows.
     */
    private List<SearchModel> videos;
    /**
     * Null until onInitializationSuccess runs.
     */
    private YouTubePlayer player;
    private NestedScrollView nestedScrollView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_watch, container, false);
        initView(rootView);
        return rootView;
    }

    private void initView(View rootView) {
        tvChannelName = (TextView) rootView.findViewById(R.id.channelNameWatch2_textview);
        tvSubscribers = (TextView) rootView.findViewById(R.id.subscribersCountWatch_textview);
        ivChannel = (ImageView) rootView.findViewById(R.id.icChannelWatch_imageview);

        tvTitle = (TextView) rootView.findViewById(R.id.titleWatch_textview);
        tvChannel = (TextView) rootView.findViewById(R.id.channelNameWatch_textview);
        tvViews = (TextView) rootView.findViewById(R.id.viewsTimeWatch_textview);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.suggest_recyclerView);
        nestedScrollView = (NestedScrollView) rootView.findViewById(R.id.watch_scroll);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setNestedScrollingEnabled(false);

        // The fragment expects an arguments bundle, with the serialized video stored under the
        // "videoInfo" key.
        videoModel = (VideoModel) getArguments().getSerializable("videoInfo");
        if (videoModel == null) {
            // With no video passed, an empty model is used and the text views keep their layout
            // defaults.
            videoModel = new VideoModel();
        } else {
            // Text is set only for non-empty values, so a missing field leaves whatever the layout
            // already shows.
            SnippetVideo snippetVideo = videoModel.getSnippet();
            String title = snippetVideo.getTitle();
            if (title != null && !title.isEmpty()) {
                tvTitle.setText(title);
            }

            String channel = snippetVideo.getChannelTitle();
            if (channel != null && !channel.isEmpty()) {
                tvChannel.setText(channel);
            }

            // Statistics are optional; without them the views line stays unchanged.
            if (videoModel.getStatistics() != null) {
                long views = videoModel.getStatistics().getViewCount();
                tvViews.setText(Formatter.formatViewNumber(getActivity(), views));
            }
        }

        youTubePlayerSupportFragment = YouTubePlayerSupportFragment.newInstance();
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.holder_youtube_player, youTubePlayerSupportFragment).commit();

        // delay half a second before loading the YouTubePlayerSupportFragment
        // After 500 ms the placed fragment is replaced by a fresh one, which is the one
        // initialized with the key; channel info and suggestions are also fetched only from here.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The task runs on the main thread, possibly after the screen has gone, so it
                // stops when there is no live activity.
                if (getActivity() == null || getActivity().isFinishing()) return;
                youTubePlayerSupportFragment = YouTubePlayerSupportFragment.newInstance();
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                transaction.replace(R.id.holder_youtube_player, youTubePlayerSupportFragment).commit();
                // Initialization is asynchronous, and the result arrives in
                // onInitializationSuccess or onInitializationFailure on this fragment.
                youTubePlayerSupportFragment.initialize(YoutubeConfigs.DEVELOPER_KEY, WatchFragment.this);

                getData();
                // Suggestions for the opening video are keyed by its id.
                getSuggestVideos(videoModel.getId());
            }
        }, 500);
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean wasRestored) {
        // Kept so newVideo can load later picks into the same player.
        player = youTubePlayer;
        player.addFullscreenControlFlag(YouTubePlayer.FULLSCREEN_FLAG_CUSTOM_LAYOUT);
        int controlFlags = player.getFullscreenControlFlags();
        // Lets the screen rotate freely while the player is in use.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        // Clears only the always-fullscreen-in-landscape bit and keeps the custom-layout flag
        // added above. For example, flags CUSTOM_LAYOUT | ALWAYS_FULLSCREEN_IN_LANDSCAPE masked
        // with the complement leave only CUSTOM_LAYOUT, so rotating to landscape does not force
        // fullscreen.
        controlFlags &= (~YouTubePlayer.FULLSCREEN_FLAG_ALWAYS_FULLSCREEN_IN_LANDSCAPE);
        player.setFullscreenControlFlags(controlFlags);
        player.setPlayerStyle(YouTubePlayer.PlayerStyle.MINIMAL);
        // A restored player keeps its earlier video and position, so the video is loaded only on a
        // fresh initialization.
        if (!wasRestored) {
            player.loadVideo(videoModel.getId());
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {

    }

    /**
     * Fetches the opening video's channel with the statistics, snippet and contentDetails parts,
     * then fills in the channel name, subscriber count and thumbnail.
     */
    private void getData() {
        NetworkManager.getInfoChannelsById(new Callback<ChannelInfoResponse>() {
            @Override
            public void onResponse(Call<ChannelInfoResponse> call, Response<ChannelInfoResponse> response) {
                try {
                    // Only the first result is used. An empty or null body, or any missing nested
                    // field, throws and is caught below, which leaves the remaining channel views
                    // as they were.
                    ChannelModel channelModel = response.body().getData().get(0);
                    String name = channelModel.getSnippet().getTitle();
                    if (name != null) {
                        tvChannelName.setText(name);
                    }

                    String subscribers = channelModel.getStatistics().getSubscriberCount();
                    if (subscribers != null) {
                        // The subscriber count arrives as a string and is formatted before the
                        // label is appended.
                        tvSubscribers.setText(Formatter.formatViewNumber(subscribers) + getString(R.string.label_subscribers));
                    }

                    Glide.with(getActivity())
                            .load(channelModel.getSnippet().getThumbnails().getMedium().getUrl())
                            .fitCenter()
                            .into(ivChannel);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ChannelInfoResponse> call, Throwable t) {

            }
        }, "statistics,snippet,contentDetails", videoModel.getSnippet().getChannelId(), YoutubeConfigs.DEVELOPER_KEY);
    }

    /**
     * When ads are on, nextInt(5) returns a value from 0 to 4, so roughly one tap in five (the
     * value 2) shows an interstitial first. Every other tap plays the video immediately.
     */
    @Override
    public void onItemClickListener(View view, int position) {
        if (ConstantValue.SHOW_ADS && new Random().nextInt(5) == 2) {
            showInterstitial(position);
        } else {
            newVideo(position);
        }
    }

    private void newVideo(int position) {
        // The position indexes videos, the list the adapter was built from, so the two must stay
        // in step.
        SearchModel searchModel = videos.get(position);
        if (searchModel != null) {
            // The player may not be initialized yet, or may have failed to; then nothing is loaded.
            if (player != null) {
                player.loadVideo(searchModel.getId().getVideoId());
            }
            SnippetVideo snippetVideo = searchModel.getSnippet();
            String title = snippetVideo.getTitle();
            if (title != null && !title.isEmpty()) {
                tvTitle.setText(title);
            }

            String channel = snippetVideo.getChannelTitle();
            if (channel != null && !channel.isEmpty()) {
                tvChannel.setText(channel);
            }
            // The previous video's view count is cleared, because none is shown for the new one.
            tvViews.setText("");
            // Suggestions are reloaded around the new video, but fillData still filters by the
            // opening video's channel, since videoModel is unchanged.
            getSuggestVideos(searchModel.getId().getVideoId());

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // Animates scrollY from its current value down to 0 over 500 ms, calling scrollTo
                // on every frame. For example, starting from 1200, the view steps through smaller
                // values until it reaches the top.
                ValueAnimator realSmoothScrollAnimation = ValueAnimator.ofInt(nestedScrollView.getScrollY(), 0);
                realSmoothScrollAnimation.setDuration(500);
                realSmoothScrollAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int scrollTo = (Integer) animation.getAnimatedValue();
                        nestedScrollView.scrollTo(0, scrollTo);
                    }
                });
                realSmoothScrollAnimation.start();
            } else {
                nestedScrollView.smoothScrollTo(0, 0);
            }
        }
    }

    /**
     * Searches for videos related to id, asking for the snippet part, type video and 10 results.
     * It then replaces the list and the adapter.
     */
    public void getSuggestVideos(String id) {
        NetworkManager.searchSuggestVideo(new Callback<SearchVideoResponse>() {
            @Override
            public void onResponse(Call<SearchVideoResponse> call, Response<SearchVideoResponse> response) {
                try {
                    // A null body throws before videos is replaced, and the catch keeps the
                    // previous list and adapter.
                    videos = response.body().getData();
                    // Filtering happens in place before the adapter is built, so the adapter and
                    // later taps see the same filtered list.
                    fillData();
                    // The adapter gets a read-only view over the same list object that videos
                    // holds.
                    adapter = new SuggestAdapter(getActivity(), Collections.unmodifiableList(videos), WatchFragment.this);
                    recyclerView.setAdapter(adapter);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<SearchVideoResponse> call, Throwable t) {
            }
        }, "snippet", id, "video", 10, YoutubeConfigs.DEVELOPER_KEY);
    }

    /**
     * Keeps only suggestions from the opening video's channel, in their original order. For
     * example, if 3 of 10 results come from that channel, videos ends up holding those 3. Entries
     * missing a snippet or channel id are dropped through the catch.
     */
    private void fillData() {
        List<SearchModel> list = new ArrayList<>();
        for (SearchModel video : videos) {
            try {
                if (video.getSnippet().getChannelId().equals(videoModel.getSnippet().getChannelId())) {
                    list.add(video);
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }

        // The list is cleared and refilled rather than reassigned, so videos keeps referring to
        // the same object.
        videos.clear();
        videos.addAll(list);
    }

    /**
     * Shows a progress overlay and loads an interstitial ad. Once the ad is closed or fails to
     * load, it calls newVideo with the tapped position.
     */
    private void showInterstitial(final int position) {
        showProgressBody(true);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .build();
        final InterstitialAd mInterstitialAd = new InterstitialAd(getActivity());
        mInterstitialAd.setAdUnitId(getString(R.string.id_fullscreen));
        mInterstitialAd.loadAd(adRequest);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // The overlay is hidden as soon as the ad loads, before the ad is shown.
                showProgressBody(false);
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
            }

            @Override
            public void onAdClosed() {
                // The chosen video starts only after the user dismisses the ad.
                newVideo(position);
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                // On a failed load the overlay is hidden and the clicked video starts anyway.
                showProgressBody(false);
                newVideo(position);
                super.onAdFailedToLoad(i);
            }
        });
    }
}
