/*
 * Stand-in for the app's backend (the hosts in Net: URL, HTML5, URL_ADVER), which can't be had:
 * a small HTTP server on this machine that answers the request paths the app calls, in the
 * shapes the app's own parsing reads, computed from the seed data in stubs/server/data (each
 * .json file there holds the top-level keys of one area) and changed by what the app posts. Net takes its host from the system property "beibei.server",
 * which the start command and the tests set to this server's address.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class BeibeiServer {

    /** The system property Net reads its host from. */
    public static final String HOST_PROPERTY = "beibei.server";

    /** Answers one request path. The answer is sent as JSON (a String is sent as it is). */
    public interface Route {
        Object answer(Request request) throws Exception;
    }

    /** An answer that is a web page (sent as text/html), for the pages the app's web views open. */
    public static class Page {
        public final String html;

        public Page(String html) {
            this.html = html;
        }
    }

    /**
     * A request as the routes see it: method, path, query and form parameters, uploaded files,
     * and the body itself (a file PUT).
     */
    public static class Request {
        public final String path;
        public String method = "GET";
        public byte[] body = new byte[0];
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, byte[]> files = new LinkedHashMap<>();

        Request(String path) {
            this.path = path;
        }

        public String param(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }

        public int intParam(String name, int fallback) {
            try {
                return Integer.parseInt(param(name).trim());
            } catch (NumberFormatException e) {
                return fallback;
            }
        }
    }

    private static BeibeiServer running;

    private final HttpServer http;
    private final Map<String, Route> routes = new HashMap<>();
    /** The data the answers are computed from: the seed file, then what requests change. */
    public final JsonObject data;
    public final Gson gson = new Gson();

    private final File seedDir;

    private BeibeiServer(File seedDir, int port) throws IOException {
        this.seedDir = seedDir;
        data = new JsonObject();
        load();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        Routes.register(this);
    }

    /** Replaces the data with the seed files' contents. */
    private synchronized void load() throws IOException {
        for (String key : new java.util.ArrayList<>(data.keySet())) {
            data.remove(key);
        }
        File[] seeds = seedDir.listFiles((dir, name) -> name.endsWith(".json"));
        java.util.Arrays.sort(seeds);
        for (File seed : seeds) {
            try (Reader reader = Files.newBufferedReader(seed.toPath(), StandardCharsets.UTF_8)) {
                for (Map.Entry<String, JsonElement> entry : JsonParser.parseReader(reader).getAsJsonObject().entrySet()) {
                    data.add(entry.getKey(), entry.getValue());
                }
            }
        }
    }

    /**
     * Starts the server on 127.0.0.1 with the seed data. When the setting Net reads is given (the
     * app may read it before this runs), the server takes its port; else it takes a free port and
     * makes the setting. The app keeps the host it read once, so a later call keeps the same
     * server and only gives it fresh data.
     */
    public static synchronized BeibeiServer start() throws IOException {
        if (running != null) {
            running.load();
            return running;
        }
        String host = System.getProperty(HOST_PROPERTY);
        int port = host == null ? 0 : java.net.URI.create(host).getPort();
        running = new BeibeiServer(new File(System.getProperty("beibei.seed", "stubs/server/data")), port);
        running.http.start();
        System.setProperty(HOST_PROPERTY, running.baseUrl());
        return running;
    }

    public void stop() {
        http.stop(0);
    }

    /**
     * First segment of every address the app is given. Many callers join the host and a path
     * that starts with "/" ("http://host:port/" + "/commentSave.html"); a request for
     * "//commentSave.html" reads as a host name to the JDK server, which then answers 404 before
     * any handler runs. Below a first segment the doubled slash is an ordinary path
     * ("/beibei//commentSave.html"), which handle() folds.
     */
    static final String ROOT = "beibei/";

    /** The address the app's Net.URL, HTML5 and URL_ADVER point at, ending with "/". */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/" + ROOT;
    }

    /**
     * Adds a route for a path such as "initStart.html" or "point/doSign.html"; a path ending with
     * "*" ("wz/modify/*") takes every path that starts with what comes before the "*".
     */
    public void route(String path, Route route) {
        routes.put(path, route);
    }

    /** The route of a path: its own, else the one of the longest "*" prefix that matches it. */
    private Route routeOf(String path) {
        Route route = routes.get(path);
        String best = "";
        for (String key : routes.keySet()) {
            if (route == null && key.endsWith("*") && key.length() > best.length()
                    && path.startsWith(key.substring(0, key.length() - 1))) {
                best = key;
            }
        }
        return route != null || best.isEmpty() ? route : routes.get(best);
    }

    /** The array under the given key of the data, created empty when it is missing. */
    public JsonArray list(String key) {
        if (!data.has(key)) {
            data.add(key, new JsonArray());
        }
        return data.getAsJsonArray(key);
    }

    /** Whether no request has been in hand for the given time (the app's answers all came back). */
    public static boolean quietFor(long millis) {
        BeibeiServer server = running;
        return server == null || server.handling == 0 && System.currentTimeMillis() - server.lastSeen >= millis;
    }

    private volatile int handling;
    private volatile long lastSeen;

    private void handle(HttpExchange exchange) throws IOException {
        handling++;
        lastSeen = System.currentTimeMillis();
        try {
            serve(exchange);
        } finally {
            handling--;
            lastSeen = System.currentTimeMillis();
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        // Paths are joined to hosts that end with "/", and some callers add another one. A path
        // that starts with "//" reaches here with its first segment read as a host name (the OSS
        // client asks for "//oss/..."): it is put back.
        java.net.URI uri = exchange.getRequestURI();
        String path = ((uri.getRawAuthority() == null ? "" : uri.getRawAuthority() + "/") + uri.getPath())
                .replaceAll("/+", "/").replaceFirst("^/", "");
        if (path.startsWith(ROOT)) {
            path = path.substring(ROOT.length());
        }
        Request request = new Request(path);
        request.method = exchange.getRequestMethod();
        parseForm(exchange.getRequestURI().getRawQuery(), request);
        byte[] body = readAll(exchange.getRequestBody());
        request.body = body;
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(body, type, request);
        } else if (body.length > 0 && (type == null || type.contains("x-www-form-urlencoded"))) {
            parseForm(new String(body, StandardCharsets.UTF_8), request);
        }
        byte[] answer;
        String contentType = "application/json;charset=utf-8";
        int status = 200;
        try {
            if (path.startsWith("img/")) {
                answer = placeholderPng(path);
                contentType = "image/png";
            } else {
                Route route = routeOf(path);
                if (route == null) {
                    status = 404;
                    answer = ("{\"code\":\"404\",\"msg\":\"no such path: " + path + "\"}").getBytes(StandardCharsets.UTF_8);
                } else {
                    Object result;
                    synchronized (this) {
                        result = route.answer(request);
                    }
                    if (result instanceof byte[]) {
                        contentType = "application/octet-stream";
                        answer = (byte[]) result;
                    } else if (result instanceof Page) {
                        contentType = "text/html;charset=utf-8";
                        answer = ((Page) result).html.getBytes(StandardCharsets.UTF_8);
                    } else {
                        String text = result instanceof String ? (String) result : gson.toJson(result);
                        answer = text.getBytes(StandardCharsets.UTF_8);
                    }
                }
            }
        } catch (Exception e) {
            status = 500;
            answer = ("{\"code\":\"500\",\"msg\":\"" + e + "\"}").getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    private static void parseForm(String form, Request request) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            request.params.put(URLDecoder.decode(name, StandardCharsets.UTF_8),
                    URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /** Splits a multipart body into its text fields and its files. */
    private static void parseMultipart(byte[] body, String type, Request request) {
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headerEnd);
            String content = part.substring(headerEnd + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (!name.find()) {
                continue;
            }
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (headers.contains("filename=")) {
                request.files.put(name.group(1), bytes);
            } else {
                request.params.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** A 64x64 PNG of one colour, chosen from the image's name, for every image the data names. */
    static byte[] placeholderPng(String name) throws IOException {
        int rgb = name.hashCode() & 0x7f7f7f | 0x404040;
        int size = 64;
        byte[] raw = new byte[size * (1 + size * 3)];
        for (int y = 0, i = 0; y < size; y++) {
            raw[i++] = 0;
            for (int x = 0; x < size; x++) {
                raw[i++] = (byte) (rgb >> 16);
                raw[i++] = (byte) (rgb >> 8);
                raw[i++] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        while (!deflater.finished()) {
            zipped.write(buffer, 0, deflater.deflate(buffer));
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        byte[] header = {0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0};
        chunk(png, "IHDR", header);
        chunk(png, "IDAT", zipped.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] content) throws IOException {
        png.write(new byte[] {(byte) (content.length >>> 24), (byte) (content.length >>> 16),
                (byte) (content.length >>> 8), (byte) content.length});
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        png.write(typeBytes);
        png.write(content);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(content);
        long value = crc.getValue();
        png.write(new byte[] {(byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value});
    }

    /**
     * A copy of a piece of the data with its server-relative addresses ("img/...", "h5/...",
     * also inside comma-separated lists) made absolute with this run's baseUrl, since the port
     * changes per run while the data stores addresses without a host.
     */
    public JsonElement absolute(JsonElement element) {
        if (element == null || element.isJsonNull()) {
            return element;
        }
        if (element.isJsonObject()) {
            JsonObject copy = new JsonObject();
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                copy.add(entry.getKey(), absolute(entry.getValue()));
            }
            return copy;
        }
        if (element.isJsonArray()) {
            JsonArray copy = new JsonArray();
            for (JsonElement item : element.getAsJsonArray()) {
                copy.add(absolute(item));
            }
            return copy;
        }
        if (element.getAsJsonPrimitive().isString()) {
            return new com.google.gson.JsonPrimitive(absolute(element.getAsString()));
        }
        return element.deepCopy();
    }

    /** The address (or comma-separated addresses) with each relative "img/" or "h5/" one made absolute. */
    public String absolute(String value) {
        if (value == null || !(value.startsWith("img/") || value.startsWith("h5/"))) {
            return value;
        }
        StringBuilder out = new StringBuilder();
        for (String part : value.split(",", -1)) {
            if (out.length() > 0) {
                out.append(',');
            }
            out.append(part.startsWith("img/") || part.startsWith("h5/") ? baseUrl() + part : part);
        }
        return out.toString();
    }

    /** The answer code the app reads as "the login has expired" (its Configs.WANT_LOGIN_CODE). */
    public static final int WANT_LOGIN_CODE = -101000134;

    /**
     * The envelope the app's answer classes read: code (0 is success) as a number, which both
     * its String and int code fields take; the message under "msg" and "message" (both names are
     * read); data left out when null.
     */
    public static JsonObject answer(int code, String msg, JsonElement data) {
        JsonObject out = new JsonObject();
        out.addProperty("code", code);
        out.addProperty("msg", msg);
        out.addProperty("message", msg);
        if (data != null) {
            out.add("data", data);
        }
        return out;
    }

    /** The signed-in user: the entry of the data's "users" whose token is the request's token. */
    public JsonObject user(Request request) {
        String token = request.param("token");
        if (token.isEmpty()) {
            return null;
        }
        for (JsonElement element : list("users")) {
            JsonObject user = element.getAsJsonObject();
            if (user.has("token") && token.equals(user.get("token").getAsString())) {
                return user;
            }
        }
        return null;
    }

    /** Now, as the app shows times: "yyyy-MM-dd HH:mm:ss". */
    public static String now() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.CHINA).format(new java.util.Date());
    }
}
