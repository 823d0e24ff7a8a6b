package com.fennemex.videos.common.entity;

/**
 * The id part of a search result: {"kind": "youtube#video", "videoId": "..."}.
 */
public class SearchId {
    private String videoId;

    public String getVideoId() {
        return videoId;
    }
}
