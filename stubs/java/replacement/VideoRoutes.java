/*
 * Answers each call from the three lists read once at registration, so results change only with
 * the query. Search matches a plain substring of title plus description and sorts by date, where
 * the real API ranks by relevance by default.
 */
package replacement;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.InputStreamReader;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The video API's calls (YouTube Data API v3 under /youtube/v3/), computed from videos.json:
 * search (order=date newest first, or relatedToVideoId), videos (by ids, or
 * chart=mostPopular by views), commentThreads (newest first) and channels. Lists page with
 * maxResults and pageToken/nextPageToken. Related videos never hold the seed: the seed's channel
 * comes first, then the other channels, each group newest first.
 */
class VideoRoutes {

    private static final Comparator<JsonObject> NEWEST =
        Comparator.comparing((JsonObject o) -> str(o, "publishedAt")).reversed();
    private static final Comparator<JsonObject> MOST_VIEWED =
        Comparator.comparingLong((JsonObject o) -> Long.parseLong(str(o, "viewCount"))).reversed();

    private static List<JsonObject> videos, channels, comments;

    static void register(HttpServer server) {
        JsonObject data = new JsonParser().parse(new InputStreamReader(
            ReplacementServer.resource("/videos.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        videos = list(data, "videos");
        channels = list(data, "channels");
        comments = list(data, "comments");
        server.createContext("/youtube/v3/", exchange -> {
            Map<String, String> q = query(exchange);
            String call = exchange.getRequestURI().getPath().substring("/youtube/v3/".length());
            try {
                // Any non-empty key is accepted here, since only its presence is checked; the real
                // API also checks that the key is valid.
                if (q.get("key") == null || q.get("key").isEmpty()) {
                    throw new ApiError(403, "forbidden", "The request is missing a valid API key.");
                }
                JsonObject reply;
                switch (call) {
                    case "search": reply = search(exchange, q); break;
                    case "videos": reply = videos(exchange, q); break;
                    case "commentThreads": reply = commentThreads(exchange, q); break;
                    case "channels": reply = channels(exchange, q); break;
                    default: throw new ApiError(404, "notFound", "Unknown call " + call);
                }
                ReplacementServer.sendJson(exchange, 200, new Gson().toJson(reply));
            } catch (ApiError e) {
                JsonObject error = new JsonObject();
                error.addProperty("code", e.code);
                error.addProperty("message", e.getMessage());
                JsonObject reason = new JsonObject();
                reason.addProperty("reason", e.reason);
                reason.addProperty("message", e.getMessage());
                JsonArray errors = new JsonArray();
                errors.add(reason);
                error.add("errors", errors);
                JsonObject body = new JsonObject();
                body.add("error", error);
                ReplacementServer.sendJson(exchange, e.code, body.toString());
            }
        });
    }

    private static JsonObject search(HttpExchange exchange, Map<String, String> q) throws ApiError {
        List<JsonObject> found = new ArrayList<>();
        String seedId = q.get("relatedToVideoId");
        if (seedId != null) {
            JsonObject seed = byId(videos, seedId);
            if (seed == null) {
                throw new ApiError(404, "videoNotFound", "The related video could not be found.");
            }
            for (JsonObject video : videos) {
                if (video != seed) found.add(video);
            }
            String channel = str(seed, "channelId");
            found.sort(Comparator.comparing((JsonObject o) -> !str(o, "channelId").equals(channel))
                .thenComparing(NEWEST));
        } else {
            String text = q.getOrDefault("q", "").toLowerCase();
            for (JsonObject video : videos) {
                if ((str(video, "title") + " " + str(video, "description")).toLowerCase().contains(text)) {
                    found.add(video);
                }
            }
            found.sort(NEWEST);
        }
        JsonObject reply = reply("youtube#searchListResponse");
        JsonArray items = new JsonArray();
        for (JsonObject video : page(reply, found, q, 5, 50)) {
            JsonObject item = new JsonObject();
            item.addProperty("kind", "youtube#searchResult");
            JsonObject id = new JsonObject();
            id.addProperty("kind", "youtube#video");
            id.addProperty("videoId", str(video, "id"));
            item.add("id", id);
            item.add("snippet", snippet(exchange, video));
            items.add(item);
        }
        reply.add("items", items);
        return reply;
    }

    private static JsonObject videos(HttpExchange exchange, Map<String, String> q) throws ApiError {
        List<JsonObject> found = new ArrayList<>();
        JsonObject reply = reply("youtube#videoListResponse");
        if (q.get("id") != null) {
            for (String id : q.get("id").split(",")) {
                JsonObject video = byId(videos, id);
                if (video != null) found.add(video);
            }
        } else if ("mostPopular".equals(q.get("chart"))) {
            found.addAll(videos);
            found.sort(MOST_VIEWED);
            found = page(reply, found, q, 5, 50);
        } else {
            throw new ApiError(400, "missingRequiredParameter", "No filter selected: id or chart.");
        }
        List<String> parts = Arrays.asList(q.getOrDefault("part", "").split(","));
        JsonArray items = new JsonArray();
        for (JsonObject video : found) {
            JsonObject item = new JsonObject();
            item.addProperty("kind", "youtube#video");
            item.addProperty("id", str(video, "id"));
            if (parts.contains("snippet")) {
                JsonObject snippet = snippet(exchange, video);
                // Every video reports category 10 here, whatever the data holds; the real API
                // gives each video's own category.
                snippet.addProperty("categoryId", "10");
                item.add("snippet", snippet);
            }
            if (parts.contains("contentDetails")) {
                JsonObject details = new JsonObject();
                details.addProperty("duration", str(video, "duration"));
                // Always hd here; the real API reports sd or hd per video.
                details.addProperty("definition", "hd");
                item.add("contentDetails", details);
            }
            if (parts.contains("statistics")) {
                JsonObject statistics = new JsonObject();
                for (String count : new String[] {"viewCount", "likeCount", "dislikeCount"}) {
                    statistics.addProperty(count, str(video, count));
                }
                item.add("statistics", statistics);
            }
            items.add(item);
        }
        reply.add("items", items);
        return reply;
    }

    private static JsonObject commentThreads(HttpExchange exchange, Map<String, String> q) throws ApiError {
        String videoId = q.get("videoId");
        if (videoId == null || byId(videos, videoId) == null) {
            throw new ApiError(404, "videoNotFound", "The video identified by the videoId parameter could not be found.");
        }
        List<JsonObject> found = commentsOf(videoId);
        found.sort(NEWEST);
        JsonObject reply = reply("youtube#commentThreadListResponse");
        JsonArray items = new JsonArray();
        for (JsonObject c : page(reply, found, q, 20, 100)) {
            JsonObject text = new JsonObject();
            text.addProperty("videoId", videoId);
            // textDisplay repeats the plain text here, where the real API may give formatted HTML.
            text.addProperty("textDisplay", str(c, "text"));
            text.addProperty("textOriginal", str(c, "text"));
            text.addProperty("authorDisplayName", str(c, "author"));
            text.addProperty("authorProfileImageUrl", image(exchange, c));
            text.addProperty("likeCount", c.get("likeCount").getAsInt());
            text.addProperty("publishedAt", str(c, "publishedAt"));
            // updatedAt always equals publishedAt here because no edits are kept; the real field
            // changes when a comment is edited.
            text.addProperty("updatedAt", str(c, "publishedAt"));
            JsonObject top = new JsonObject();
            top.addProperty("kind", "youtube#comment");
            top.addProperty("id", str(c, "id"));
            top.add("snippet", text);
            // The thread snippet holds only videoId and the top comment; the real one also carries
            // the reply count and whether replies are allowed.
            JsonObject snippet = new JsonObject();
            snippet.addProperty("videoId", videoId);
            snippet.add("topLevelComment", top);
            JsonObject item = new JsonObject();
            item.addProperty("kind", "youtube#commentThread");
            item.addProperty("id", str(c, "id"));
            item.add("snippet", snippet);
            items.add(item);
        }
        reply.add("items", items);
        return reply;
    }

    private static JsonObject channels(HttpExchange exchange, Map<String, String> q) throws ApiError {
        if (q.get("id") == null) {
            throw new ApiError(400, "missingRequiredParameter", "No filter selected: id.");
        }
        List<String> parts = Arrays.asList(q.getOrDefault("part", "").split(","));
        JsonArray items = new JsonArray();
        for (String id : q.get("id").split(",")) {
            JsonObject channel = byId(channels, id);
            if (channel == null) continue;
            JsonObject item = new JsonObject();
            item.addProperty("kind", "youtube#channel");
            item.addProperty("id", id);
            if (parts.contains("snippet")) {
                JsonObject snippet = new JsonObject();
                for (String key : new String[] {"title", "description", "publishedAt"}) {
                    snippet.addProperty(key, str(channel, key));
                }
                snippet.add("thumbnails", thumbnails(image(exchange, channel), 88, 88));
                item.add("snippet", snippet);
            }
            if (parts.contains("statistics")) {
                JsonObject statistics = new JsonObject();
                // A channel that hides its count has none in the data, and the reply leaves it out.
                if (channel.has("subscriberCount")) statistics.addProperty("subscriberCount", str(channel, "subscriberCount"));
                statistics.addProperty("hiddenSubscriberCount", !channel.has("subscriberCount"));
                item.add("statistics", statistics);
            }
            items.add(item);
        }
        JsonObject reply = reply("youtube#channelListResponse");
        reply.add("items", items);
        return reply;
    }

    /** Cuts one page out of all, adding pageInfo and, when more follow, nextPageToken. */
    private static List<JsonObject> page(JsonObject reply, List<JsonObject> all, Map<String, String> q,
                                         int size, int max) throws ApiError {
        int start = 0;
        String token = q.getOrDefault("pageToken", "");
        try {
            // A token is P plus the offset of the page's first item, so a first page of 5 hands
            // back P5; the real API's tokens are opaque.
            if (!token.isEmpty()) start = Integer.parseInt(token.substring(1));
            if (q.containsKey("maxResults")) size = Integer.parseInt(q.get("maxResults"));
        } catch (NumberFormatException | StringIndexOutOfBoundsException e) {
            start = -1;
        }
        if (start < 0 || start > all.size() || (!token.isEmpty() && token.charAt(0) != 'P')) {
            throw new ApiError(400, "invalidPageToken", "The request specifies an invalid page token.");
        }
        if (size < 0 || size > max) {
            throw new ApiError(400, "invalidParameter", "maxResults must be between 0 and " + max + ".");
        }
        int end = Math.min(all.size(), start + size);
        if (end < all.size()) reply.addProperty("nextPageToken", "P" + end);
        JsonObject info = new JsonObject();
        info.addProperty("totalResults", all.size());
        info.addProperty("resultsPerPage", size);
        reply.add("pageInfo", info);
        return new ArrayList<>(all.subList(start, end));
    }

    private static JsonObject snippet(HttpExchange exchange, JsonObject video) {
        JsonObject snippet = new JsonObject();
        for (String key : new String[] {"publishedAt", "channelId", "title", "description"}) {
            snippet.addProperty(key, str(video, key));
        }
        snippet.add("thumbnails", thumbnails(image(exchange, video), 320, 180));
        snippet.addProperty("channelTitle", str(byId(channels, str(video, "channelId")), "title"));
        // Fixed to none here; the real API marks live and upcoming broadcasts.
        snippet.addProperty("liveBroadcastContent", "none");
        return snippet;
    }

    private static JsonObject thumbnails(String url, int width, int height) {
        JsonObject thumbnails = new JsonObject();
        String[] sizes = {"default", "medium", "high"};
        for (int i = 0; i < sizes.length; i++) {
            JsonObject thumbnail = new JsonObject();
            thumbnail.addProperty("url", url);
            // Each size repeats one URL, scaled by a half, one and one and a half, so 320 by 180
            // gives 160x90, 320x180 and 480x270; the real API serves a separate image for each
            // size.
            thumbnail.addProperty("width", width * (i + 1) / 2);
            thumbnail.addProperty("height", height * (i + 1) / 2);
            thumbnails.add(sizes[i], thumbnail);
        }
        return thumbnails;
    }

    private static String image(HttpExchange exchange, JsonObject item) {
        return "http://" + exchange.getRequestHeaders().getFirst("Host") + str(item, "image");
    }

    private static JsonObject reply(String kind) {
        JsonObject reply = new JsonObject();
        reply.addProperty("kind", kind);
        // A fresh value for each reply, so it changes even when nothing else does; the real etag
        // stays the same for unchanged content.
        reply.addProperty("etag", Long.toHexString(System.nanoTime()));
        return reply;
    }

    private static List<JsonObject> commentsOf(String videoId) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject c : comments) {
            if (str(c, "videoId").equals(videoId)) found.add(c);
        }
        return found;
    }

    private static JsonObject byId(List<JsonObject> list, String id) {
        for (JsonObject o : list) {
            if (str(o, "id").equals(id)) return o;
        }
        return null;
    }

    private static String str(JsonObject o, String key) {
        return o.get(key).getAsString();
    }

    private static List<JsonObject> list(JsonObject data, String key) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray(key)) list.add(e.getAsJsonObject());
        return list;
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> q = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            q.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return q;
    }

    private static class ApiError extends Exception {
        final int code;
        final String reason;

        ApiError(int code, String reason, String message) {
            super(message);
            this.code = code;
            this.reason = reason;
        }
    }
}
