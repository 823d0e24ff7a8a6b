package com.fennemex.videos.ui.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.fennemex.videos.common.entity.VideoModel;
import com.fennemex.videos.ui.channel.VideosInChannelFragment;
import com.fennemex.videos.ui.main.MainActivity;

/**
 * A screen of MainActivity: it reaches the activity's progress overlay and opens other screens
 * over the tabs.
 */
public class BaseFragment extends Fragment {

    /**
     * Safe to call before this fragment's view exists, and after it has left its activity.
     */
    public void showProgressBody(boolean show) {
        MainActivity activity = (MainActivity) getActivity();
        if (activity != null) {
            activity.showProgressBody(show);
        }
    }

    public void gotoVideosInChannelFragment(String channelId) {
        Bundle bundle = new Bundle();
        bundle.putString("channelId", channelId);
        VideosInChannelFragment fragment = new VideosInChannelFragment();
        fragment.setArguments(bundle);
        ((MainActivity) getActivity()).gotoFragment(fragment);
    }

    public void gotoWatchFragment(VideoModel video) {
        ((MainActivity) getActivity()).gotoWatchFragment(video);
    }
}
