/*
 * Gson maps the search answer's items onto data; nextPageToken is null when the answer carries
 * none, which marks the last page.
 */
package com.fennemex.videos.core.manager.network.g_search_video;

import com.fennemex.videos.common.entity.SearchModel;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchVideoResponse {
    @SerializedName("items")
    private List<SearchModel> data;
    private String nextPageToken;

    public List<SearchModel> getData() {
        return data;
    }

    public String getNextPageToken() {
        return nextPageToken;
    }
}
