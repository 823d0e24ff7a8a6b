package com.fennemex.videos.common.entity;

import java.io.Serializable;

/**
 * The "snippet" part of a video, a search result or a channel (a channel fills only title and
 * thumbnails).
 */
public class SnippetVideo implements Serializable {
    private String publishedAt;
    private String channelId;
    private String title;
    private String channelTitle;
    private Thumbnails thumbnails;

    public String getPublishedAt() {
        return publishedAt;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getTitle() {
        return title;
    }

    public String getChannelTitle() {
        return channelTitle;
    }

    public Thumbnails getThumbnails() {
        return thumbnails;
    }
}
