/*
 * Reuses VideosChannelAdapter's rows and click handling for a list of search results; taps still
 * reach the given itemClickListener.
 */
package com.fennemex.videos.ui.watch;

import android.content.Context;

import com.fennemex.videos.common.entity.SearchModel;
import com.fennemex.videos.ui.base.RecyclerItemClickListener;
import com.fennemex.videos.ui.base.RecyclerLastItemListener;
import com.fennemex.videos.ui.channel.VideosChannelAdapter;

import java.util.List;

/**
 * The watch screen's suggestions: rows like a channel's video list, with no further pages.
 */
public class SuggestAdapter extends VideosChannelAdapter {

    public SuggestAdapter(Context context, List<SearchModel> videos, RecyclerItemClickListener itemClickListener) {
        // This last-item listener does nothing, so binding the final row never asks for another
        // page.
        super(context, videos, itemClickListener, new RecyclerLastItemListener() {
            @Override
            public void onLastItem() {
            }
        });
    }
}
