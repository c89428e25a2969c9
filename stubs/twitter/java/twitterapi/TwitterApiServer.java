/*
 * Stand-in for Twitter's REST API v1 (an outside server), run on loopback by
 * the tests and the start. Answers statuses/user_timeline.json from the data
 * file statuses.json beside this class: screen_name, since_id, max_id and
 * count are honoured, newest first; the entities are computed from the text;
 * profile images are a plain one-colour placeholder. After the given number
 * of timeline requests it answers as the API did when rate-limited: 400 with
 * the X-RateLimit-* headers.
 */
package twitterapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import twitter4j.internal.org.json.JSONArray;
import twitter4j.internal.org.json.JSONException;
import twitter4j.internal.org.json.JSONObject;

/**
 * Loads the stored statuses once, sorts them by id with the newest first, and serves them through
 * a JDK HttpServer on a free loopback port, so getRestBaseURL is only known once construction has
 * finished; the request counter is shared between handler calls under the instance lock.
 */
public final class TwitterApiServer {
    private static final Pattern MENTION = Pattern.compile("@(\\w+)");
    private static final Pattern HASHTAG = Pattern.compile("#(\\w+)");
    private static final Pattern URL = Pattern.compile("https?://\\S+");

    private final HttpServer server;
    private final List<JSONObject> statuses = new ArrayList<JSONObject>();
    private final int requestLimit;
    private int requests = 0;

    /**
     * @param requestLimit the timeline requests answered before the rate limit
     */
    public TwitterApiServer(int requestLimit) throws IOException, JSONException {
        this.requestLimit = requestLimit;
        JSONArray data = new JSONArray(new String(read(TwitterApiServer.class.getResourceAsStream("statuses.json")), "UTF-8"));
        for (int i = 0; i < data.length(); i++) {
            statuses.add(data.getJSONObject(i));
        }
        statuses.sort((a, b) -> Long.compare(b.optLong("id"), a.optLong("id")));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/1/statuses/user_timeline.json", this::timeline);
        server.createContext("/profile_images/", exchange -> send(exchange, 200, "image/png",
                read(TwitterApiServer.class.getResourceAsStream("profile_image.png"))));
        server.start();
    }

    /** The base URL to give twitter4j as twitter4j.restBaseURL. */
    public String getRestBaseURL() {
        return baseURL() + "1/";
    }

    public synchronized int getRequestCount() {
        return requests;
    }

    public void stop() {
        server.stop(0);
    }

    private String baseURL() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    private void timeline(HttpExchange exchange) throws IOException {
        synchronized (this) {
            requests++;
            // The counter never goes back to zero, so every request past the limit is refused even
            // after the advertised reset time has passed, unlike Twitter, which refilled the quota
            // at X-RateLimit-Reset.
            if (requests > requestLimit) {
                long reset = System.currentTimeMillis() / 1000 + 15 * 60;
                exchange.getResponseHeaders().add("X-RateLimit-Limit", String.valueOf(requestLimit));
                exchange.getResponseHeaders().add("X-RateLimit-Remaining", "0");
                exchange.getResponseHeaders().add("X-RateLimit-Reset", String.valueOf(reset));
                send(exchange, 400, "application/json", "{\"error\":\"Rate limit exceeded.\"}".getBytes("UTF-8"));
                return;
            }
        }
        Map<String, String> query = new HashMap<String, String>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        String screenName = query.get("screen_name");
        long sinceId = Long.parseLong(query.getOrDefault("since_id", "0"));
        long maxId = Long.parseLong(query.getOrDefault("max_id", String.valueOf(Long.MAX_VALUE)));
        int count = Integer.parseInt(query.getOrDefault("count", "20"));
        try {
            JSONArray result = new JSONArray();
            for (JSONObject status : statuses) {
                long id = status.getLong("id");
                // A screen_name that matches no stored user gives 200 with an empty array here,
                // where Twitter answered 404; count is also not capped at 200 as Twitter capped
                // it.
                if (result.length() < count && id > sinceId && id <= maxId
                        && status.getJSONObject("user").getString("screen_name").equalsIgnoreCase(screenName)) {
                    result.put(answer(status));
                }
            }
            send(exchange, 200, "application/json", result.toString().getBytes("UTF-8"));
        } catch (JSONException e) {
            send(exchange, 500, "text/plain", e.toString().getBytes("UTF-8"));
        }
    }

    /* The status as the API gives it: with entities and the user's image */
    private JSONObject answer(JSONObject stored) throws JSONException {
        JSONObject status = new JSONObject(stored.toString());
        String text = status.getString("text");
        JSONObject entities = new JSONObject();
        JSONArray mentions = new JSONArray();
        for (Matcher m = MENTION.matcher(text); m.find(); ) {
            mentions.put(new JSONObject().put("screen_name", m.group(1)).put("name", m.group(1))
                    .put("id", Math.abs((long) m.group(1).toLowerCase().hashCode())).put("indices", indices(m)));
        }
        JSONArray hashtags = new JSONArray();
        for (Matcher m = HASHTAG.matcher(text); m.find(); ) {
            hashtags.put(new JSONObject().put("text", m.group(1)).put("indices", indices(m)));
        }
        JSONArray urls = new JSONArray();
        for (Matcher m = URL.matcher(text); m.find(); ) {
            // The url and expanded_url are the same link here, whereas Twitter gives its t.co
            // wrapper as url.
            urls.put(new JSONObject().put("url", m.group()).put("expanded_url", m.group())
                    .put("display_url", m.group().replaceFirst("https?://", "")).put("indices", indices(m)));
        }
        entities.put("user_mentions", mentions).put("hashtags", hashtags).put("urls", urls);
        status.put("entities", entities);
        JSONObject user = status.getJSONObject("user");
        user.put("profile_image_url", baseURL() + "profile_images/" + user.getString("screen_name") + ".png");
        if (status.has("retweeted_status")) {
            status.put("retweeted_status", answer(status.getJSONObject("retweeted_status")));
        }
        return status;
    }

    private static JSONArray indices(Matcher m) {
        return new JSONArray().put(m.start()).put(m.end());
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().add("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        OutputStream os = exchange.getResponseBody();
        os.write(body);
        os.close();
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
