package com.fennemex.videos.common.entity;

/**
 * One item of the API's "search" answer.
 */
public class SearchModel {
    private SearchId id;
    private SnippetVideo snippet;

    public SearchId getId() {
        return id;
    }

    public SnippetVideo getSnippet() {
        return snippet;
    }
}
