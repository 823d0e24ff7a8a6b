/*
 * Wraps two Retrofit interfaces: one for the YouTube Data API's videos, channels and search
 * endpoints, and one for the three JSON list files. Each public method builds a client from the
 * current YoutubeConfigs URL and enqueues the call, so a URL changed at runtime applies to the
 * next request. Results and failures go only to the caller's Callback.
 */
package com.fennemex.videos.core.manager.network;

import com.fennemex.videos.core.manager.network.g_channels_info.ChannelInfoResponse;
import com.fennemex.videos.core.manager.network.g_github_data.GitDataResponse;
import com.fennemex.videos.core.manager.network.g_search_video.SearchVideoResponse;
import com.fennemex.videos.core.manager.network.g_video_info.VideoInfoResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The app's requests; each callback runs on the main thread.
 */
public class NetworkManager {

    /**
     * Paths are relative to API_URL; every method takes the API key as a query value.
     */
    interface YoutubeService {
        @GET("videos")
        Call<VideoInfoResponse> getInfoVideoById(@Query("part") String part, @Query("id") String ids, @Query("key") String key);

        @GET("channels")
        Call<ChannelInfoResponse> getInfoChannelsById(@Query("part") String part, @Query("id") String ids, @Query("key") String key);

        /**
         * Lists a channel's videos one page at a time; Retrofit leaves a null pageToken out of the
         * URL, which asks for the first page.
         */
        @GET("search")
        Call<SearchVideoResponse> getVideosInChannelById(@Query("part") String part, @Query("channelId") String channelId,
                                                         @Query("pageToken") String pageToken, @Query("type") String type,
                                                         @Query("order") String order, @Query("maxResults") int maxResults,
                                                         @Query("key") String key);

        /**
         * Search results related to one video id, limited to maxResults.
         */
        @GET("search")
        Call<SearchVideoResponse> searchSuggestVideo(@Query("part") String part, @Query("relatedToVideoId") String relatedToVideoId,
                                                     @Query("type") String type, @Query("maxResults") int maxResults,
                                                     @Query("key") String key);
    }

    /**
     * Paths are relative to DATA_URL; each file answers a GitDataResponse whose data is text.
     */
    interface DataService {
        @GET("trending.json")
        Call<GitDataResponse> getVideosIdTrending();

        @GET("channels.json")
        Call<GitDataResponse> getListChannels();

        @GET("key.json")
        Call<GitDataResponse> getYoutubeKey();
    }

    /**
     * No client is cached, so each request builds a new Retrofit instance and Gson converter;
     * Retrofit rejects a baseUrl that does not end in a slash.
     */
    private static <T> T create(String baseUrl, Class<T> service) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(service);
    }

    private static YoutubeService youtube() {
        return create(YoutubeConfigs.API_URL, YoutubeService.class);
    }

    private static DataService data() {
        return create(YoutubeConfigs.DATA_URL, DataService.class);
    }

    public static void getVideosIdTrending(Callback<GitDataResponse> callback) {
        data().getVideosIdTrending().enqueue(callback);
    }

    public static void getListChannels(Callback<GitDataResponse> callback) {
        data().getListChannels().enqueue(callback);
    }

    public static void getYoutubeKey(Callback<GitDataResponse> callback) {
        data().getYoutubeKey().enqueue(callback);
    }

    /**
     * ids may hold several ids, comma-separated, and part picks which sections of each item the
     * API returns.
     */
    public static void getInfoVideoById(Callback<VideoInfoResponse> callback, String part, String ids, String key) {
        youtube().getInfoVideoById(part, ids, key).enqueue(callback);
    }

    public static void getInfoChannelsById(Callback<ChannelInfoResponse> callback, String part, String ids, String key) {
        youtube().getInfoChannelsById(part, ids, key).enqueue(callback);
    }

    /**
     * type, order and maxResults pass straight through as query values; the answer's nextPageToken
     * feeds the following call.
     */
    public static void getVideosInChannelById(Callback<SearchVideoResponse> callback, String part, String channelId, String pageToken,
                                              String type, String order, int maxResults, String key) {
        youtube().getVideosInChannelById(part, channelId, pageToken, type, order, maxResults, key).enqueue(callback);
    }

    public static void searchSuggestVideo(Callback<SearchVideoResponse> callback, String part, String relatedToVideoId, String type,
                                          int maxResults, String key) {
        youtube().searchSuggestVideo(part, relatedToVideoId, type, maxResults, key).enqueue(callback);
    }
}
