package com.fennemex.videos.common.entity;

import java.io.Serializable;

/**
 * A video of the API's "videos" answer. Built from a search result it has no statistics.
 */
public class VideoModel implements Serializable {
    private String id;
    private SnippetVideo snippet;
    private Statistics statistics;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public SnippetVideo getSnippet() {
        return snippet;
    }

    public void setSnippet(SnippetVideo snippet) {
        this.snippet = snippet;
    }

    public Statistics getStatistics() {
        return statistics;
    }
}
