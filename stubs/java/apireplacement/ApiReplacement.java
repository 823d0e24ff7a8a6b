/*
 * Stand-in for two servers that can't be reached here: the YouTube Data API v3 (videos, channels
 * and search) and the host of the app's three list files (trending.json, channels.json, key.json).
 * It serves a small data file for real: picks videos and channels by id, orders and pages a
 * channel's videos, answers related videos, refuses any key but the data file's with 403, and
 * serves a placeholder thumbnail. Run on its own: ApiReplacement [data file] [port].
 */
package apireplacement;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ApiReplacement {
    public static final String DEFAULT_DATA = "stubs/data/api.json";

    public static class Channel {
        public String id;
        public String title;
        public String subscriberCount;
    }

    public static class Video {
        public String id;
        public String channelId;
        public String title;
        public String publishedAt;
        public long viewCount;
    }

    /**
     * The data file; the list files serve trending, channels and key as they stand.
     */
    public static class Data {
        public String key;
        public String trending;
        public String channels;
        public List<Channel> channelList;
        public List<Video> videos;
    }

    public final Data data;
    private final byte[] thumbnail;
    private final HttpServer server;
    private final Gson gson = new Gson();

    public ApiReplacement(String dataFile, int port) throws IOException {
        Path path = Paths.get(dataFile);
        data = gson.fromJson(new String(Files.readAllBytes(path), StandardCharsets.UTF_8), Data.class);
        thumbnail = Files.readAllBytes(path.resolveSibling("thumbnail.png"));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        ApiReplacement replacement = new ApiReplacement(args.length > 0 ? args[0] : DEFAULT_DATA,
                args.length > 1 ? Integer.parseInt(args[1]) : 8080);
        System.out.println("API replacement serving " + replacement.url());
    }

    public String url() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        String thumbnailUrl = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/thumbnail.png";
        if (path.equals("/thumbnail.png")) {
            send(exchange, 200, "image/png", thumbnail);
        } else if (path.equals("/trending.json") || path.equals("/channels.json") || path.equals("/key.json")) {
            String text = path.equals("/trending.json") ? data.trending : path.equals("/channels.json") ? data.channels : data.key;
            sendJson(exchange, 200, map("data", text));
        } else if (!path.startsWith("/youtube/v3/")) {
            sendJson(exchange, 404, error(404, "Not found"));
        } else if (!data.key.equals(query.get("key"))) {
            sendJson(exchange, 403, error(403, "The request is missing a valid API key."));
        } else if (path.equals("/youtube/v3/videos")) {
            List<Object> items = new ArrayList<>();
            for (String id : ids(query)) {
                Video video = findVideo(id);
                if (video != null) {
                    items.add(map("id", video.id, "snippet", snippet(video, thumbnailUrl),
                            "statistics", map("viewCount", String.valueOf(video.viewCount))));
                }
            }
            sendJson(exchange, 200, map("items", items));
        } else if (path.equals("/youtube/v3/channels")) {
            List<Object> items = new ArrayList<>();
            for (String id : ids(query)) {
                Channel channel = findChannel(id);
                if (channel != null) {
                    items.add(map("id", channel.id, "snippet", map("title", channel.title, "thumbnails", thumbnails(thumbnailUrl)),
                            "statistics", map("subscriberCount", channel.subscriberCount)));
                }
            }
            sendJson(exchange, 200, map("items", items));
        } else if (path.equals("/youtube/v3/search")) {
            search(exchange, query, thumbnailUrl);
        } else {
            sendJson(exchange, 404, error(404, "Not found"));
        }
    }

    /**
     * By channelId: that channel's videos, newest first, maxResults a page (the token is the next
     * offset). By relatedToVideoId: the other videos, that video's channel first.
     */
    private void search(HttpExchange exchange, Map<String, String> query, String thumbnailUrl) throws IOException {
        int maxResults = query.containsKey("maxResults") ? Integer.parseInt(query.get("maxResults")) : 5;
        List<Video> found = new ArrayList<>();
        String related = query.get("relatedToVideoId");
        if (related != null) {
            Video video = findVideo(related);
            final String channelId = video == null ? null : video.channelId;
            for (Video other : data.videos) {
                if (!other.id.equals(related)) {
                    found.add(other);
                }
            }
            // Related videos are ordered only by whether they share the video's channel, with the
            // stable sort keeping data order inside each group. The YouTube Data API ranks them by
            // relevance instead.
            Collections.sort(found, Comparator.comparing((Video other) -> !other.channelId.equals(channelId)));
        } else {
            for (Video video : data.videos) {
                if (video.channelId.equals(query.get("channelId"))) {
                    found.add(video);
                }
            }
            // A channel search is always newest first here, whatever order is asked for. The
            // YouTube Data API orders by relevance unless an order such as date is given.
            Collections.sort(found, Comparator.comparing((Video video) -> video.publishedAt).reversed());
        }
        String token = query.get("pageToken");
        // Page tokens here are decimal offsets. With 12 matches and maxResults 5, pages start at
        // 0, "5" and "10", and the last page gives no token. The YouTube Data API's tokens are
        // opaque strings.
        int from = token == null || token.isEmpty() ? 0 : Integer.parseInt(token);
        int to = Math.min(found.size(), from + maxResults);
        List<Object> items = new ArrayList<>();
        for (Video video : found.subList(Math.min(from, to), to)) {
            items.add(map("id", map("kind", "youtube#video", "videoId", video.id), "snippet", snippet(video, thumbnailUrl)));
        }
        Map<String, Object> body = map("items", items);
        if (related == null && to < found.size()) {
            body.put("nextPageToken", String.valueOf(to));
        }
        sendJson(exchange, 200, body);
    }

    private List<String> ids(Map<String, String> query) {
        List<String> ids = new ArrayList<>();
        for (String id : query.getOrDefault("id", "").split(",")) {
            ids.add(id.trim());
        }
        return ids;
    }

    private Video findVideo(String id) {
        for (Video video : data.videos) {
            if (video.id.equals(id)) {
                return video;
            }
        }
        return null;
    }

    private Channel findChannel(String id) {
        for (Channel channel : data.channelList) {
            if (channel.id.equals(id)) {
                return channel;
            }
        }
        return null;
    }

    private Map<String, Object> snippet(Video video, String thumbnailUrl) {
        Channel channel = findChannel(video.channelId);
        return map("publishedAt", video.publishedAt, "channelId", video.channelId, "title", video.title,
                "channelTitle", channel == null ? null : channel.title, "thumbnails", thumbnails(thumbnailUrl));
    }

    private Map<String, Object> thumbnails(String url) {
        // Only the default and medium sizes are given here. The YouTube Data API also returns
        // high.
        return map("default", map("url", url), "medium", map("url", url));
    }

    private Map<String, Object> error(int code, String message) {
        return map("error", map("code", code, "message", message));
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private static Map<String, String> parseQuery(String rawQuery) throws IOException {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    query.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
                }
            }
        }
        return query;
    }

    private void sendJson(HttpExchange exchange, int status, Object body) throws IOException {
        send(exchange, status, "application/json; charset=UTF-8", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
