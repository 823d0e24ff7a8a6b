package com.fennemex.videos.core.manager.network.g_github_data;

/**
 * A list file: {"data": "..."}, the comma-separated ids or the key.
 */
public class GitDataResponse {
    private String data;

    public String getData() {
        return data;
    }
}
