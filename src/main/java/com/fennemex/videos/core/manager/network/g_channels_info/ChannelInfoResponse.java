/*
 * Gson maps the answer's items array onto data; when the answer has no items key, getData returns
 * null.
 */
package com.fennemex.videos.core.manager.network.g_channels_info;

import com.fennemex.videos.common.entity.ChannelModel;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ChannelInfoResponse {
    @SerializedName("items")
    private List<ChannelModel> data;

    public List<ChannelModel> getData() {
        return data;
    }
}
