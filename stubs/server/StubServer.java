// Stands in for the app's API server, material-list server and resource host: one small HTTP server on 127.0.0.1.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * API: POST /api (form zv=gps, data=Base64(JSON with "path")) answers the settings and confirm paths in the
 * server's envelope; GET /materials gives the material list; GET /res/name gives a resource file and
 * GET /res/Image/x.png a PNG. Data files are read from stubs/server/data (system property "stub.data" overrides);
 * resource names served are those listed in materials.json and in the asset json/mtrl2; others get 404.
 */
public final class StubServer {
    public static final String SETTINGS_PATH = "/fpkMPz/iUO9Hy/sWsvAd/Yth2FZ";
    public static final String CONFIRM_PATH = "/BcR49X/V8QwWT/VSWL82/dmCJ5z";

    private final HttpServer http;
    private final ExecutorService pool;
    private final Path dataDir = Paths.get(System.getProperty("stub.data", "stubs/server/data"));
    private final Map<String, AtomicInteger> counts = new ConcurrentHashMap<>();
    private final Set<String> resources = new HashSet<>();

    private StubServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "stub-server"); t.setDaemon(true); return t; });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        collectResources(JsonParser.parseString(read("materials.json")));
        Path games = Paths.get("src/main/assets/json/mtrl2"); // the little games' resources, when the asset is there
        if (Files.exists(games)) collectResources(JsonParser.parseString(Files.readString(games)));
    }

    /** Starts a server on a free port of 127.0.0.1. */
    public static StubServer start() {
        try {
            StubServer s = new StubServer();
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("stub server did not start", e);
        }
    }

    /** Base URL, e.g. http://127.0.0.1:PORT (no trailing slash). */
    public String url() { return "http://127.0.0.1:" + http.getAddress().getPort(); }

    /** The one URL ASMRApi posts every call to. */
    public String apiUrl() { return url() + "/api"; }

    public void stop() { http.stop(0); pool.shutdownNow(); }

    /** Requests seen for a path: an HTTP path ("/materials", "/res/Slimes/a.slm") or an API path inside "data". */
    public int requestCount(String path) {
        AtomicInteger n = counts.get(path);
        return n == null ? 0 : n.get();
    }

    private void count(String path) { counts.computeIfAbsent(path, k -> new AtomicInteger()).incrementAndGet(); }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        count(path);
        try {
            if (path.equals("/api") && ex.getRequestMethod().equals("POST")) {
                send(ex, 200, "application/json", api(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            } else if (path.equals("/materials")) {
                send(ex, 200, "application/json", read("materials.json").getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/res/Image/") && path.endsWith(".png")) {
                // Any path here that ends in .png succeeds with a generated 48 by 48 single-colour
                // image whose colour comes from the path's hash.
                send(ex, 200, "image/png", png(48, 48, path.hashCode() & 0xffffff));
            } else if (path.startsWith("/res/") && resources.contains(path.substring(5))) {
                // Listed names get 4096 generated bytes, identical on every request for the same
                // name, in place of real file content.
                send(ex, 200, "application/octet-stream", bytes(path.substring(5), 4096));
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private byte[] api(String form) throws IOException {
        String data = "";
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            // Only the data field is read; zv and every other form field are ignored.
            if (eq > 0 && URLDecoder.decode(pair.substring(0, eq), "UTF-8").equals("data")) {
                data = URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            }
        }
        JsonObject request = JsonParser.parseString(new String(Base64.getMimeDecoder().decode(data), StandardCharsets.UTF_8)).getAsJsonObject();
        String apiPath = request.has("path") ? request.get("path").getAsString() : "";
        count(apiPath);
        String body = null;
        // Only these two API paths are answered; any other path gets code 404 inside meta while
        // the HTTP status is still 200.
        if (apiPath.equals(SETTINGS_PATH)) {
            JsonObject settings = JsonParser.parseString(read("settings.json")).getAsJsonObject();
            JsonObject resource = settings.getAsJsonObject("client").getAsJsonObject("resource");
            // The host and material URL from settings.json are replaced with this server's
            // addresses, so the app's later downloads come back here.
            resource.addProperty("host", url() + "/res");
            resource.getAsJsonObject("meterial").addProperty("url", url() + "/materials");
            body = settings.toString();
        } else if (apiPath.equals(CONFIRM_PATH)) {
            // The confirm answer is always the unchanged confirm.json, whatever else the request
            // holds.
            body = read("confirm.json");
        }
        JsonObject meta = new JsonObject();
        meta.addProperty("code", body == null ? 404 : 200);
        meta.addProperty("message", body == null ? "not found" : "ok");
        meta.addProperty("server_time", System.currentTimeMillis());
        JsonObject answer = new JsonObject();
        answer.add("meta", meta);
        if (body != null) answer.addProperty("data", Base64.getEncoder().encodeToString(body.getBytes(StandardCharsets.UTF_8)));
        return answer.toString().getBytes(StandardCharsets.UTF_8);
    }

    private String read(String name) throws IOException {
        return new String(Files.readAllBytes(dataDir.resolve(name)), StandardCharsets.UTF_8);
    }

    private void collectResources(JsonElement e) {
        if (e.isJsonArray()) for (JsonElement c : e.getAsJsonArray()) collectResources(c);
        if (!e.isJsonObject()) return;
        for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
            if (en.getKey().equals("resources") && en.getValue().isJsonArray()) {
                for (JsonElement r : (JsonArray) en.getValue()) if (r.isJsonPrimitive()) resources.add(r.getAsString());
            } else collectResources(en.getValue());
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(body); }
    }

    /** Deterministic bytes for a resource name. */
    static byte[] bytes(String name, int size) {
        byte[] b = new byte[size];
        int seed = name.hashCode();
        for (int i = 0; i < size; i++) { seed = seed * 1103515245 + 12345; b[i] = (byte) (seed >>> 16); }
        return b;
    }

    /** A solid-colour RGB PNG. */
    static byte[] png(int w, int h, int rgb) {
        byte[] raw = new byte[h * (1 + 3 * w)];
        for (int y = 0, p = 0; y < h; y++) {
            raw[p++] = 0;
            for (int x = 0; x < w; x++) { raw[p++] = (byte) (rgb >> 16); raw[p++] = (byte) (rgb >> 8); raw[p++] = (byte) rgb; }
        }
        Deflater d = new Deflater();
        d.setInput(raw);
        d.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!d.finished()) z.write(buf, 0, d.deflate(buf));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(new byte[] {8, 2, 0, 0, 0}).array());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        out.writeBytes(t);
        out.writeBytes(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
