package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the app's content backend (server-one.example and server-two.example), which
 * cannot be had. An HTTPS server on port 443 of the address the hosts file gives server-one.example
 * (127.0.0.1) answers the loaders from the JSON files in the
 * data folder (stubs/server/data, or the system property stubserver.data), read on every request, and serves the files under data/images by URL path
 * (/images/a.png is data/images/a.png). The 4K view, download, set and share counts start from
 * wall4k.json and are counted in memory. A host listed in the system property stubserver.down
 * (comma separated) gets HTTP 503.
 */
public final class StubServer {
    public static final String PASSWORD = "stubserver";
    static final String KEY = "stubserver.instance";
    /** The data folder, from the system property stubserver.data, looked up on every request. */
    static File data() {
        return new File(System.getProperty("stubserver.data", "stubs/server/data"));
    }
    static final Map<String, Integer> counts = new ConcurrentHashMap<>();

    /** Starts the server once per JVM; it is kept in the system properties, which every class loader shares. */
    public static synchronized void start() throws Exception {
        if (System.getProperties().get(KEY) != null) return;
        char[] pw = PASSWORD.toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("stubserver.keystore", "target/stubserver/server.p12"))) {
            keys.load(in, pw);
        }
        // Under Robolectric Conscrypt comes first, and its EC parameters break the JDK's TLS tables
        // when the server's engine first sets them up: set them up with Conscrypt out of the way.
        java.security.Provider first = java.security.Security.getProviders()[0];
        boolean conscrypt = "Conscrypt".equals(first.getName());
        if (conscrypt) java.security.Security.removeProvider(first.getName());
        SSLContext ssl;
        try {
            KeyManagerFactory kmf = KeyManagerFactory.getInstance("PKIX");
            kmf.init(keys, pw);
            ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            ssl.createSSLEngine();
        } finally {
            if (conscrypt) java.security.Security.insertProviderAt(first, 1);
        }
        HttpsServer server = HttpsServer.create(new InetSocketAddress(java.net.InetAddress.getByName("server-one.example"), 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", StubServer::handle);
        counts.clear();
        server.start();
        System.getProperties().put(KEY, server);
    }

    public static synchronized void stop() {
        Object server = System.getProperties().remove(KEY);
        if (server instanceof HttpServer) ((HttpServer) server).stop(0);
    }

    static void handle(HttpExchange ex) throws IOException {
        try {
            String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
            String path = ex.getRequestURI().getPath();
            File file = new File(data(), path).getCanonicalFile();
            if (Arrays.asList(System.getProperty("stubserver.down", "").split(",")).contains(host)) {
                send(ex, 503, "text/plain", "down".getBytes(StandardCharsets.UTF_8));
            } else if (path.endsWith(".php")) {
                Map<String, String> q = params(ex.getRequestURI().getRawQuery());
                q.putAll(params(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
                send(ex, 200, "application/json; charset=utf-8", api(q).toString().getBytes(StandardCharsets.UTF_8));
            } else if (file.isFile() && file.getPath().startsWith(new File(data(), "images").getCanonicalPath())) {
                send(ex, 200, URLConnection.guessContentTypeFromName(file.getName()), Files.readAllBytes(file.toPath()));
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** Query or form pairs; a bare key such as "catlist" maps to "". */
    static Map<String, String> params(String s) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (s == null || s.isEmpty()) return map;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
        return map;
    }

    static Object read(String name) throws Exception {
        String text = new String(Files.readAllBytes(new File(data(), name).toPath()), StandardCharsets.UTF_8).trim();
        return text.startsWith("[") ? new JSONArray(text) : new JSONObject(text);
    }

    /** Dispatches on the query: 4k, catlist, cat_id, latest, else the home info (atv5.php). */
    static JSONObject api(Map<String, String> q) throws Exception {
        JSONObject out = new JSONObject();
        if (q.containsKey("4k")) {
            JSONArray walls = (JSONArray) read("wall4k.json"), list = new JSONArray();
            String act = q.getOrDefault("act", "load");
            for (int i = 0; i < walls.length(); i++) {
                JSONObject w = walls.getJSONObject(i);
                String id = w.getString("image_id");
                // count_view, count_download, count_set and count_share add one to view_count etc.
                if (act.startsWith("count_")) {
                    if (!id.equals(q.get("id"))) continue;
                    String field = act.substring(6) + "_count";
                    counts.putIfAbsent(id + "/" + field, w.getInt(field));
                    counts.merge(id + "/" + field, 1, Integer::sum);
                }
                for (String field : new String[]{"view_count", "download_count", "set_count", "share_count"}) {
                    w.put(field, counts.getOrDefault(id + "/" + field, w.getInt(field)));
                }
                list.put(w);
            }
            return out.put("4K_WALLPAPER", list);
        }
        String kind = q.getOrDefault("ctype", "P");
        JSONArray cats = (JSONArray) read("categories.json"), catList = new JSONArray();
        Map<String, String> kindOf = new HashMap<>();
        for (int i = 0; i < cats.length(); i++) {
            JSONObject c = cats.getJSONObject(i);
            kindOf.put(c.getString("cid"), c.getString("cattype"));
            if (c.getString("cattype").equals(kind)) catList.put(c);
        }
        if (q.containsKey("catlist")) return out.put("HDwallpaper", catList);
        // Item lists hold only items whose category has cattype equal to ctype
        JSONArray items = (JSONArray) read("items.json"), main = new JSONArray(), today = new JSONArray(), suggest = new JSONArray();
        for (int i = 0; i < items.length(); i++) {
            JSONObject it = items.getJSONObject(i);
            if (!kind.equals(kindOf.get(it.getString("cid")))) continue;
            if (it.getString("cid").equals(q.get("cat_id"))) main.put(it);
            if (it.optBoolean("today")) today.put(it);
            if (it.optBoolean("suggest")) suggest.put(it);
        }
        if (q.containsKey("latest")) {
            // Newest first: the last items of the file, at most the number the latest value gives
            int max = q.get("latest").matches("\\d+") ? Integer.parseInt(q.get("latest")) : Integer.MAX_VALUE;
            for (int i = items.length() - 1; i >= 0 && main.length() < max; i--) {
                JSONObject it = items.getJSONObject(i);
                if (kind.equals(kindOf.get(it.getString("cid")))) main.put(it);
            }
        }
        if (q.containsKey("cat_id") || q.containsKey("latest")) return out.put("HDwallpaper", main).put("HDsuggest", suggest);
        return out.put("HDwallact", new JSONArray().put(read("settings.json"))).put("HDtoday", today).put("HDsuggest", suggest);
    }
}
