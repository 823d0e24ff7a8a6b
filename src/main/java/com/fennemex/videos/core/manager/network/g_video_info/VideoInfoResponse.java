/*
 * Gson maps the videos answer's items onto data, which is null if that key is absent.
 */
package com.fennemex.videos.core.manager.network.g_video_info;

import com.fennemex.videos.common.entity.VideoModel;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VideoInfoResponse {
    @SerializedName("items")
    private List<VideoModel> data;

    public List<VideoModel> getData() {
        return data;
    }
}
