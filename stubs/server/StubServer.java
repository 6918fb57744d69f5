/*
 * Stand-in server (not the real services): the IPTV panel (/adminx/api.php), the Xtream-style player API
 * (/player_api.php), the portal (contact details, version check, APK downloads) and the public services
 * the app calls (checkip.amazonaws.com, ip-api.com, api.openweathermap.org, image hosts).
 * It answers from its data file (stubs/server/data.json or -Dstub.data=...) and the request, and is reached
 * as the JVM's HTTP proxy (see useAsProxy), so requests arrive with the real host and path.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

public class StubServer {
    private static final DateTimeFormatter EPG_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final int APK_SIZE = 64 * 1024;

    /** Shapes one data item (with its 1-based number) into the answer's form. */
    private interface Shape {
        JSONObject apply(JSONObject item, int num) throws Exception;
    }

    private final HttpServer http;
    private final ServerSocket front;
    private final ExecutorService pool;
    private final JSONObject data;
    /** Requests seen, per path. */
    public final Map<String, AtomicInteger> hits = new ConcurrentHashMap<>();

    private StubServer(HttpServer http, ServerSocket front, ExecutorService pool, JSONObject data) {
        this.http = http;
        this.front = front;
        this.pool = pool;
        this.data = data;
    }

    public static StubServer start(int port) {
        try {
            String file = System.getProperty("stub.data", "stubs/server/data.json");
            JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            ServerSocket front = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
            ExecutorService pool = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            });
            StubServer server = new StubServer(http, front, pool, data);
            http.createContext("/", server::handle);
            http.setExecutor(pool);
            http.start();
            pool.execute(server::accept);
            return server;
        } catch (Exception e) {
            throw new IllegalStateException("stub server did not start: " + e, e);
        }
    }

    public int port() {
        return front.getLocalPort();
    }

    /*
     * The front: through a proxy, HTTP clients send an empty path as "GET http://host HTTP/1.1", and the JDK
     * server finds no context for it; each request line gets its "/" here, then the request goes on to the server.
     */
    private void accept() {
        while (!front.isClosed()) {
            try {
                final Socket client = front.accept();
                final Socket backend = new Socket(InetAddress.getLoopbackAddress(), http.getAddress().getPort());
                pool.execute(() -> answers(backend, client));
                pool.execute(() -> requests(client, backend));
            } catch (IOException e) {
                return;
            }
        }
    }

    private static void requests(Socket client, Socket backend) {
        try (InputStream in = new BufferedInputStream(client.getInputStream())) {
            OutputStream out = backend.getOutputStream();
            for (String line = readLine(in); line != null; line = readLine(in)) {
                StringBuilder head = new StringBuilder(line.replaceFirst("^(\\S+ \\w+://[^/?\\s]+)([?\\s])", "$1/$2")).append("\r\n");
                int length = 0;
                for (String header = readLine(in); header != null && !header.isEmpty(); header = readLine(in)) {
                    head.append(header).append("\r\n");
                    if (header.toLowerCase().startsWith("content-length:")) length = Integer.parseInt(header.substring(15).trim());
                }
                out.write(head.append("\r\n").toString().getBytes(StandardCharsets.ISO_8859_1));
                out.write(in.readNBytes(length));
                out.flush();
            }
        } catch (IOException e) {
            // the client or the server closed the connection
        } finally {
            close(client, backend);
        }
    }

    private static void answers(Socket backend, Socket client) {
        try {
            backend.getInputStream().transferTo(client.getOutputStream());
        } catch (IOException e) {
            // the client or the server closed the connection
        } finally {
            close(client, backend);
        }
    }

    /** One line without its CRLF; null at the end of the stream. */
    private static String readLine(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        for (int c = in.read(); c != '\n'; c = in.read()) {
            if (c < 0) return line.length() == 0 ? null : line.toString();
            if (c != '\r') line.append((char) c);
        }
        return line.toString();
    }

    private static void close(Closeable... closeables) {
        for (Closeable closeable : closeables) {
            try {
                closeable.close();
            } catch (IOException e) {
                // already closed
            }
        }
    }

    public void stop() {
        close(front);
        http.stop(0);
        pool.shutdownNow();
    }

    /** Sends every HTTP request of this JVM to the server. */
    public static void useAsProxy(StubServer s) {
        System.setProperty("http.proxyHost", s.front.getInetAddress().getHostAddress());
        System.setProperty("http.proxyPort", String.valueOf(s.port()));
        System.setProperty("http.nonProxyHosts", ""); // empty, not unset: unset means "localhost|127.*|..."
    }

    /** Requests seen whose path starts with pathPrefix. */
    public int hits(String pathPrefix) {
        int n = 0;
        for (Map.Entry<String, AtomicInteger> e : hits.entrySet()) {
            if (e.getKey().startsWith(pathPrefix)) n += e.getValue().get();
        }
        return n;
    }

    public static void main(String[] args) throws InterruptedException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println(s.port());
        new CountDownLatch(1).await();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            String path = uri.getPath();
            String host = uri.getHost() != null ? uri.getHost()
                    : String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
            hits.computeIfAbsent(path, k -> new AtomicInteger()).incrementAndGet();
            Map<String, String> q = params(uri.getRawQuery());
            q.putAll(params(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            if (path.endsWith("/player_api.php")) {
                playerApi(ex, q);
            } else if (path.equals("/adminx/api.php")) {
                json(ex, 200, panel());
            } else if (path.equals("/api/contact_detail")) {
                json(ex, 200, data.getJSONObject("contact"));
            } else if (path.startsWith("/api/apk/version/")) {
                json(ex, 200, version(path.substring("/api/apk/version/".length())));
            } else if (host.equalsIgnoreCase("checkip.amazonaws.com") && path.equals("/")) {
                // The caller seen here is the front's own loopback connection, so the answer is
                // the loopback address, where the real service gives the client's public address.
                send(ex, 200, "text/plain", (callerIp(ex) + "\n").getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/json")) {
                // ip-api.com answers status fail for a query it cannot resolve. Here every query
                // succeeds, and an address missing from locations gets the default city, so a
                // caller seen through the front (loopback) usually lands there too.
                json(ex, 200, geo(path.length() > 6 ? path.substring(6) : callerIp(ex)));
            } else if (path.equals("/data/2.5/weather")) {
                weather(ex, q);
            } else if (path.endsWith(".apk")) {
                // The bytes are random but seeded by the path's hash, so one path always gives the
                // same 64 KiB. They are not a valid APK.
                byte[] apk = new byte[APK_SIZE];
                new Random(path.hashCode()).nextBytes(apk);
                send(ex, 200, "application/vnd.android.package-archive", apk);
            } else if (path.matches(".*\\.(png|jpe?g)$")) {
                // Any png, jpg or jpeg path gets a 16x16 PNG of one colour, taken from the low 24
                // bits of the path's hash. It is sent as image/png even for a jpeg name.
                send(ex, 200, "image/png", png(path.hashCode() & 0xFFFFFF));
            } else {
                send(ex, 404, "text/plain", ("no such path: " + path + "\n").getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void playerApi(HttpExchange ex, Map<String, String> f) throws Exception {
        JSONObject account = data.getJSONObject("account");
        if (!account.getString("username").equals(f.get("username"))
                || !account.getString("password").equals(f.get("password"))) {
            json(ex, 200, new JSONObject().put("user_info", new JSONObject().put("auth", 0)));
            return;
        }
        String cat = f.get("category_id");
        Object out;
        switch (f.getOrDefault("action", "")) {
            case "":
                out = new JSONObject().put("user_info", new JSONObject().put("auth", 1)
                        .put("username", f.get("username")).put("status", "Active"));
                break;
            case "get_live_categories": out = categories("live_categories"); break;
            case "get_vod_categories": out = categories("vod_categories"); break;
            case "get_series_categories": out = categories("series_categories"); break;
            case "get_live_streams":
                out = list("live_streams", cat, (o, num) -> pick(o, "name", "stream_id", "epg_channel_id", "category_id")
                        .put("num", num).put("stream_type", "live").put("stream_icon", icon("l", o.getString("stream_id"))));
                break;
            case "get_vod_streams":
                out = list("vod_streams", cat, (o, num) -> pick(o, "name", "stream_id", "rating", "added", "category_id",
                        "container_extension").put("num", num).put("stream_type", "movie")
                        .put("stream_icon", icon("m", o.getString("stream_id"))));
                break;
            case "get_series":
                out = list("series", cat, (o, num) -> pick(o, "series_id", "name", "releaseDate", "rating", "youtube_trailer",
                        "last_modified", "plot", "genre", "category_id").put("num", num)
                        .put("cover", icon("s", o.getString("series_id"))));
                break;
            case "get_vod_info": out = vodInfo(find("vod_streams", "stream_id", f.get("vod_id"))); break;
            case "get_series_info": out = seriesInfo(find("series", "series_id", f.get("series_id"))); break;
            case "get_short_epg": out = epg(String.valueOf(f.get("stream_id")), f.get("limit")); break;
            default:
                json(ex, 400, new JSONObject().put("error", "unknown action " + f.get("action")));
                return;
        }
        json(ex, 200, out);
    }

    private JSONArray categories(String key) throws Exception {
        JSONArray out = new JSONArray(), src = data.getJSONArray(key);
        for (int i = 0; i < src.length(); i++) out.put(pick(src.getJSONObject(i), "category_id", "category_name").put("parent_id", 0));
        return out;
    }

    /** Items of data[key], all or those of one category, each shaped by the given function (item, num). */
    private JSONArray list(String key, String categoryId, Shape shape) throws Exception {
        JSONArray out = new JSONArray(), src = data.getJSONArray(key);
        for (int i = 0; i < src.length(); i++) {
            JSONObject o = src.getJSONObject(i);
            if (categoryId == null || categoryId.isEmpty() || categoryId.equals(o.getString("category_id"))) out.put(shape.apply(o, i + 1));
        }
        return out;
    }

    private JSONObject find(String key, String idField, String id) throws Exception {
        JSONArray src = data.getJSONArray(key);
        for (int i = 0; i < src.length(); i++) {
            if (src.getJSONObject(i).getString(idField).equals(id)) return src.getJSONObject(i);
        }
        return null;
    }

    private static JSONObject vodInfo(JSONObject o) throws Exception {
        if (o == null) return new JSONObject().put("info", new JSONArray()).put("movie_data", new JSONArray());
        JSONObject info = pick(o, "name", "genre", "age", "releasedate", "duration", "rating", "director", "cast", "plot",
                "youtube_trailer").put("movie_image", icon("m", o.getString("stream_id")));
        return new JSONObject().put("info", info)
                .put("movie_data", pick(o, "stream_id", "name", "container_extension", "category_id"));
    }

    private static JSONObject seriesInfo(JSONObject o) throws Exception {
        if (o == null) return new JSONObject().put("info", new JSONArray()).put("seasons", new JSONArray()).put("episodes", new JSONArray());
        String id = o.getString("series_id"), cover = icon("s", id);
        JSONObject info = pick(o, "name", "plot", "cast", "director", "genre", "releaseDate", "rating", "episode_run_time",
                "youtube_trailer", "category_id").put("cover", cover)
                .put("rating_5based", Math.round(Double.parseDouble(o.getString("rating")) * 5) / 10.0);
        JSONArray seasons = new JSONArray(), titles = o.getJSONArray("seasons");
        JSONObject episodes = new JSONObject();
        for (int s = 1; s <= titles.length(); s++) {
            JSONArray names = titles.getJSONArray(s - 1), list = new JSONArray();
            for (int e = 1; e <= names.length(); e++) {
                list.put(new JSONObject().put("id", String.valueOf(Integer.parseInt(id) * 100 + s * 10 + e))
                        .put("episode_num", e).put("title", names.getString(e - 1)).put("season", s)
                        .put("container_extension", o.optString("container_extension", "mkv"))
                        .put("info", new JSONObject().put("movie_image", cover)));
            }
            seasons.put(new JSONObject().put("season_number", s).put("name", "Season " + s).put("episode_count", list.length()));
            episodes.put(String.valueOf(s), list);
        }
        return new JSONObject().put("info", info).put("seasons", seasons).put("episodes", episodes);
    }

    private JSONObject epg(String streamId, String limit) throws Exception {
        JSONArray src = data.getJSONObject("epg").optJSONArray(streamId), out = new JSONArray();
        int n = src == null ? 0 : Math.min(src.length(), limit == null || limit.isEmpty() ? 4 : Integer.parseInt(limit));
        for (int i = 0; i < n; i++) {
            JSONObject o = src.getJSONObject(i);
            out.put(pick(o, "title", "description", "start", "end").put("id", streamId + "0" + (i + 1))
                    .put("start_timestamp", epoch(o.getString("start"))).put("stop_timestamp", epoch(o.getString("end"))));
        }
        return new JSONObject().put("epg_listings", out);
    }

    private JSONArray panel() throws Exception {
        JSONArray out = new JSONArray();
        for (String type : new String[] {"live", "movies", "series"}) {
            JSONArray src = data.getJSONObject("panel").getJSONArray(type), list = new JSONArray();
            for (int i = 0; i < src.length(); i++) {
                list.put(pick(src.getJSONObject(i), "name", "real_name", "enabled", "order").put("type", type));
            }
            out.put(new JSONObject().put(type, list));
        }
        return out;
    }

    private JSONObject version(String current) throws Exception {
        String latest = data.getString("latest_version");
        return new JSONObject().put("version_name", latest).put("update", compareVersions(latest, current) > 0)
                .put("apk_url", "http://downloads.example/apkfiles/magictv-" + latest + ".apk");
    }

    /** Compares dotted version numbers part by part ("1.10" > "1.9"; missing parts count as 0). */
    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Long.compare(number(x, i), number(y, i));
            if (d != 0) return d;
        }
        return 0;
    }

    private static long number(String[] parts, int i) {
        String digits = i < parts.length ? parts[i].replaceAll("\\D.*", "") : "";
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }

    private JSONObject geo(String ip) throws Exception {
        JSONObject places = data.getJSONObject("locations");
        JSONObject city = city(places.optString(ip, places.getString("default")));
        return new JSONObject().put("status", "success").put("query", ip).put("lat", city.getDouble("lat"))
                .put("lon", city.getDouble("lon")).put("city", city.getString("name"))
                .put("country", city.getString("country_name")).put("countryCode", city.getString("country"))
                .put("timezone", city.getString("timezone"));
    }

    private JSONObject city(String name) throws Exception {
        return find("cities", "name", name);
    }

    /**
     * No appid is checked and only lat and lon are read, while OpenWeatherMap rejects a request
     * without a valid key and can also look up places by name.
     */
    private void weather(HttpExchange ex, Map<String, String> q) throws Exception {
        double lat, lon;
        try {
            lat = Double.parseDouble(q.get("lat"));
            lon = Double.parseDouble(q.get("lon"));
        } catch (RuntimeException e) {
            lat = lon = Double.NaN;
        }
        if (!(Math.abs(lat) <= 90 && Math.abs(lon) <= 180)) {
            json(ex, 400, new JSONObject().put("cod", "400").put("message", "wrong latitude or longitude"));
            return;
        }
        // Instead of weather at the exact point, the nearest city in the data is chosen by central
        // angle (spherical law of cosines). The cosine is clamped at 1 so that rounding cannot
        // push acos past its domain into NaN.
        JSONArray cities = data.getJSONArray("cities");
        JSONObject best = null;
        double bestAngle = Double.MAX_VALUE;
        for (int i = 0; i < cities.length(); i++) {
            JSONObject c = cities.getJSONObject(i);
            double p1 = Math.toRadians(lat), p2 = Math.toRadians(c.getDouble("lat"));
            double angle = Math.acos(Math.min(1, Math.sin(p1) * Math.sin(p2)
                    + Math.cos(p1) * Math.cos(p2) * Math.cos(Math.toRadians(lon - c.getDouble("lon")))));
            if (angle < bestAngle) {
                bestAngle = angle;
                best = c;
            }
        }
        JSONObject main = new JSONObject();
        // Data temperatures are taken as Celsius and always given in kelvin, rounded to two
        // decimals, whatever units is asked for; OpenWeatherMap honours units=metric or imperial.
        // For example, 21.5 becomes 294.65.
        for (String k : new String[] {"temp", "temp_min", "temp_max"}) main.put(k, Math.round((best.getDouble(k) + 273.15) * 100) / 100.0);
        json(ex, 200, new JSONObject()
                .put("weather", new JSONArray().put(pick(best, "main", "icon")))
                .put("main", main).put("name", best.getString("name"))
                .put("sys", new JSONObject().put("country", best.getString("country"))));
    }

    private static JSONObject pick(JSONObject o, String... keys) throws Exception {
        JSONObject out = new JSONObject();
        for (String k : keys) out.put(k, o.opt(k));
        return out;
    }

    private static String icon(String kind, String id) {
        return "http://images.example/" + kind + id + ".png";
    }

    private static String epoch(String time) {
        return String.valueOf(LocalDateTime.parse(time, EPG_TIME).toEpochSecond(ZoneOffset.UTC));
    }

    private static String callerIp(HttpExchange ex) {
        return ex.getRemoteAddress().getAddress().getHostAddress();
    }

    /** A 16x16 PNG of one colour. */
    private static byte[] png(int rgb) throws Exception {
        BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 16; y++) {
            for (int x = 0; x < 16; x++) img.setRGB(x, y, rgb);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static Map<String, String> params(String s) {
        Map<String, String> out = new HashMap<>();
        if (s == null || s.isEmpty()) return out;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return out;
    }

    private static void json(HttpExchange ex, int code, Object body) throws IOException {
        send(ex, code, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        ex.getResponseBody().write(body);
    }
}
