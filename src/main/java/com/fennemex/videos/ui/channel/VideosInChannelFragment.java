/*
 * Lists the videos of one channel page by page as the user scrolls. The list videos and its
 * VideosChannelAdapter are made once in onCreate and share the same List, so every change here is
 * followed by a notify call. initView reads channelId from the arguments and requests the first
 * page; when the adapter binds the last video, onLastItem appends a null loading row and requests
 * the page named by nextPageToken. Each response replaces the loading row with the new items and
 * stores the next token, and the loading flag keeps one page request in flight at a time.
 */
package com.fennemex.videos.ui.channel;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fennemex.videos.R;
import com.fennemex.videos.common.entity.SearchModel;
import com.fennemex.videos.common.entity.VideoModel;
import com.fennemex.videos.core.manager.network.NetworkManager;
import com.fennemex.videos.core.manager.network.YoutubeConfigs;
import com.fennemex.videos.core.manager.network.g_search_video.SearchVideoResponse;
import com.fennemex.videos.ui.base.BaseFragment;
import com.fennemex.videos.ui.base.RecyclerItemClickListener;
import com.fennemex.videos.ui.base.RecyclerLastItemListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VideosInChannelFragment extends BaseFragment implements RecyclerItemClickListener , RecyclerLastItemListener{

    private List<SearchModel> videos;
    private VideosChannelAdapter adapter;
    private String channelId;
    private String nextPageToken;
    private boolean loading;

    public VideosInChannelFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        videos = new ArrayList<>();
        adapter = new VideosChannelAdapter(getActivity(), videos, this, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_videos_channel, container, false);
        initView(rootView);

        return rootView;
    }

    private void initView(View rootView) {

        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.videos_channel_recyclerView);

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);

        // The first page is requested with an empty token; without a channelId nothing is loaded
        // and the list stays empty.
        channelId = getArguments().getString("channelId");

        if (channelId != null && !channelId.isEmpty()) {
            nextPageToken = "";
            getData();
            showProgressBody(true);
        }
    }

    @Override
    public void onItemClickListener(View v, final int position) {

        // The search result is turned into a VideoModel, so the watch screen receives one whose id
        // is the result's videoId.
        SearchModel searchModel =  videos.get(position);
        VideoModel video = new VideoModel();
        video.setId(searchModel.getId().getVideoId());
        video.setSnippet(searchModel.getSnippet());

        gotoWatchFragment(video);

    }

    private void getData() {

        NetworkManager.getVideosInChannelById(new Callback<SearchVideoResponse>() {
            @Override
            public void onResponse(Call<SearchVideoResponse> call, Response<SearchVideoResponse> response) {

                // Cleared first so the next onLastItem can fetch again, whatever the outcome.
                loading = false;
                SearchVideoResponse searchResponse = response.body();

                if (searchResponse != null) {

                    // A non-empty list means this is a later page whose last row is expected to be
                    // the null placeholder. For example with 10 videos plus the placeholder, size
                    // 11: removing index 10 notifies position 10, then ten new items take
                    // positions 10 to 19.
                    if ( videos.size() > 0 ) {
                        // drop the loading placeholder before appending the next page
                        videos.remove(videos.size() - 1);
                        adapter.notifyItemRemoved(videos.size());

                        List<SearchModel> datas = searchResponse.getData();
                        for(SearchModel item : datas){
                            videos.add(item);
                            adapter.notifyItemInserted(videos.size() - 1);
                        }

                    } else {
                        // The first page fills the empty list in one step.
                        videos.addAll(searchResponse.getData());
                        adapter.notifyDataSetChanged();
                    }

                    // A null or empty token marks the last page, after which onLastItem stops
                    // requesting.
                    nextPageToken = searchResponse.getNextPageToken();
                } else {
                    removeLoadingRow();
                }

                showProgressBody(false);
            }

            @Override
            public void onFailure(Call<SearchVideoResponse> call, Throwable t) {
                loading = false;
                removeLoadingRow();
                showProgressBody(false);
            }

        }, "snippet", channelId, nextPageToken , "video", "date",
                10, YoutubeConfigs.DEVELOPER_KEY);

    }

    /**
     * Drops the null loading row, if it is last, when a later page does not arrive.
     */
    private void removeLoadingRow() {
        if (!videos.isEmpty() && videos.get(videos.size() - 1) == null) {
            videos.remove(videos.size() - 1);
            adapter.notifyItemRemoved(videos.size());
        }
    }

    @Override
    public void onLastItem() {

        // While a page is loading, binding the last row again asks for nothing more.
        if (!loading && nextPageToken != null && !nextPageToken.isEmpty()) {
            loading = true;
            // The row is added in a posted task because onLastItem runs inside onBindViewHolder,
            // where RecyclerView does not allow adapter changes.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    videos.add(null);
                    adapter.notifyItemInserted(videos.size() - 1);
                }
            });
            // getData reads nextPageToken as it is now, and loading stays true until either
            // callback clears it.
            getData();
        }
    }
}
