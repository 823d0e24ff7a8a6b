/*
 * Parses the activity intent's "videos" JSON each time the view is created, shows the result in a
 * vertical list through LearningAdapter, and opens the watch screen for the tapped row.
 */
package com.fennemex.videos.ui.trending;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fennemex.videos.R;
import com.fennemex.videos.common.entity.VideoModel;
import com.fennemex.videos.ui.base.BaseFragment;
import com.fennemex.videos.ui.base.RecyclerItemClickListener;
import com.fennemex.videos.ui.select.LearningAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Lists the videos that SplashActivity loaded, handed to MainActivity as the "videos" JSON extra.
 */
public class TrendingFragment extends BaseFragment implements RecyclerItemClickListener {

    /**
     * Replaced on each onCreateView; click positions index this list, so it must be the same list
     * the adapter holds.
     */
    private List<VideoModel> videos;

    /**
     * The framework re-creates fragments through this empty public constructor.
     */
    public TrendingFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_trending, container, false);
        String json = getActivity().getIntent().getStringExtra("videos");
        // The TypeToken keeps the generic element type, so Gson builds VideoModel objects rather
        // than maps.
        videos = new Gson().fromJson(json, new TypeToken<List<VideoModel>>() {
        }.getType());

        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.trending_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(new LearningAdapter(getActivity(), videos, this));
        return rootView;
    }

    @Override
    public void onItemClickListener(View view, int position) {
        gotoWatchFragment(videos.get(position));
    }
}
