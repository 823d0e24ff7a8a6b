package com.fennemex.videos.core.manager.network;

public class YoutubeConfigs {
    /**
     * A placeholder: the API refuses it, and SplashActivity then fetches the current key from the
     * list files' host.
     */
    public static String DEVELOPER_KEY = "PLACEHOLDER_KEY";

    /**
     * The YouTube Data API v3, read each time a request is built.
     */
    public static String API_URL = "https://www.googleapis.com/youtube/v3/";

    /**
     * The host of the three list files (trending ids, channel ids, key). It has no known public
     * address, so the default is the local API replacement of stubs/.
     */
    public static String DATA_URL = "http://localhost:8080/";
}
