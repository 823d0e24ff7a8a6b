/*
 * A plain Gson target: its fields are filled by reflection from the JSON keys of the same names
 * and are only read through the getters.
 */
package com.fennemex.videos.common.entity;

/**
 * One item of the API's "channels" answer.
 */
public class ChannelModel {
    private String id;
    private SnippetVideo snippet;
    private Statistics statistics;

    public String getId() {
        return id;
    }

    public SnippetVideo getSnippet() {
        return snippet;
    }

    public Statistics getStatistics() {
        return statistics;
    }
}
