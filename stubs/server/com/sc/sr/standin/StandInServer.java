// Stand-in for the app's own backend: every *.example host the app names reaches this one in-process
// server through the JVM's http/https proxy settings; requests are told apart by path ("//" collapses).
package com.sc.sr.standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandInServer {
    interface Api { Object call(Map<String, String> p) throws Exception; }

    /** A reply that is not JSON (a page or a picture). */
    static final class Raw {
        final String type;
        final byte[] body;
        Raw(String type, byte[] body) { this.type = type; this.body = body; }
    }

    /** Thrown for an unknown id on an endpoint whose reply is a bare object: answered with 404. */
    static final class NotFound extends Exception { NotFound(String m) { super(m); } }

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final String[] PROPS = {"http.proxyHost", "http.proxyPort", "https.proxyHost", "https.proxyPort"};
    private static StandInServer current;

    private final Store store;
    private final Map<String, Api> routes = new HashMap<>();
    private final Map<String, String> savedProps = new HashMap<>();
    /** The paths whose last request came through TLS. */
    public final Set<String> overTls = ConcurrentHashMap.newKeySet();
    private final ExecutorService exec = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "standin");
        t.setDaemon(true);
        return t;
    });
    private final Catalogue catalogue;
    private HttpServer http;
    private HttpsServer https;
    private ServerSocket tunnel;

    private StandInServer(Store store) {
        this.store = store;
        catalogue = new Catalogue(store, routes);
        new Accounts(store, routes);
        new Orders(store, routes);
    }

    public static synchronized StandInServer start() throws Exception {
        StandInServer s = new StandInServer(Store.seed());
        InetAddress lo = InetAddress.getLoopbackAddress();
        s.http = HttpServer.create(new InetSocketAddress(lo, 0), 0);
        s.http.createContext("/", s::handle);
        s.http.setExecutor(s.exec);
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = StandInServer.class.getResourceAsStream("/standin/standin.p12")) {
            ks.load(in, "standin".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, "standin".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        s.https = HttpsServer.create(new InetSocketAddress(lo, 0), 0);
        s.https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        s.https.createContext("/", s::handle);
        s.https.setExecutor(s.exec);
        s.tunnel = new ServerSocket(0, 50, lo);
        daemon(s::acceptTunnels);
        Thread t = daemon(() -> { s.http.start(); s.https.start(); });
        t.join();
        String host = lo.getHostAddress();
        String[] values = {host, "" + s.http.getAddress().getPort(), host, "" + s.tunnel.getLocalPort()};
        for (int i = 0; i < PROPS.length; i++) {
            s.savedProps.put(PROPS[i], System.getProperty(PROPS[i]));
            System.setProperty(PROPS[i], values[i]);
        }
        System.out.println("[standin] proxy http " + values[1] + ", https " + values[3]);
        current = s;
        return s;
    }

    public synchronized void stop() throws IOException {
        http.stop(0);
        https.stop(0);
        tunnel.close();
        exec.shutdownNow();
        for (String k : PROPS) {
            if (savedProps.get(k) == null) System.clearProperty(k);
            else System.setProperty(k, savedProps.get(k));
        }
        if (current == this) current = null;
    }

    public static StandInServer current() {
        return current;
    }

    public Store store() {
        return store;
    }

    /** The SMS code last issued to this phone (null if none). */
    public String lastCode(String phone) {
        return store.codes.get(phone);
    }

    /** Threads started from a daemon thread are daemons too, so the servers never keep the JVM alive. */
    private static Thread daemon(Runnable r) {
        Thread t = new Thread(r, "standin");
        t.setDaemon(true);
        t.start();
        return t;
    }

    /** The https proxy: answers CONNECT and pipes the tunnel to the HttpsServer. */
    private void acceptTunnels() {
        while (!tunnel.isClosed()) {
            try {
                Socket c = tunnel.accept();
                daemon(() -> connect(c));
            } catch (IOException e) {
                return;
            }
        }
    }

    private void connect(Socket c) {
        try {
            InputStream in = c.getInputStream();
            StringBuilder head = new StringBuilder();
            while (!head.toString().endsWith("\r\n\r\n")) {
                int b = in.read();
                if (b < 0) { c.close(); return; }
                head.append((char) b);
            }
            OutputStream out = c.getOutputStream();
            if (!head.toString().startsWith("CONNECT ")) {
                out.write("HTTP/1.1 405 Method Not Allowed\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                c.close();
                return;
            }
            Socket t = new Socket(InetAddress.getLoopbackAddress(), https.getAddress().getPort());
            out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            out.flush();
            daemon(() -> pipe(c, t));
            pipe(t, c);
        } catch (IOException e) {
            try { c.close(); } catch (IOException ignored) { }
        }
    }

    private static void pipe(Socket from, Socket to) {
        try {
            from.getInputStream().transferTo(to.getOutputStream());
        } catch (IOException ignored) {
        } finally {
            try { from.close(); to.close(); } catch (IOException ignored) { }
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceAll("/+", "/");
        if (ex instanceof HttpsExchange) overTls.add(path);
        else overTls.remove(path);
        int status = 200;
        Object reply;
        try {
            Map<String, String> p = new HashMap<>();
            parse(ex.getRequestURI().getRawQuery(), p);
            parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
            Api api = routes.get(path);
            reply = api != null ? api.call(p) : file(path);
        } catch (NotFound e) {
            status = 404;
            reply = fail(e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            reply = fail("服务器异常");
        }
        Raw raw = reply instanceof Raw ? (Raw) reply
                : new Raw("application/json;charset=UTF-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
        ex.getResponseHeaders().set("Content-Type", raw.type);
        ex.sendResponseHeaders(status, raw.body.length == 0 ? -1 : raw.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(raw.body);
        }
    }

    /** Query or form body; a bare key or an empty value counts as absent. */
    private static void parse(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i <= 0 || i == kv.length() - 1) continue;
            p.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8),
                    URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    /** Files under standin/www; a thumbnail "x_x.png" falls back to "x.png"; /buildDetail/<id>.html is made. */
    private Object file(String path) throws Exception {
        if (path.startsWith("/buildDetail/")) return catalogue.buildPage(path.substring(13).replace(".html", ""));
        if (path.endsWith("/")) path += "index.html";
        InputStream found = StandInServer.class.getResourceAsStream("/standin/www" + path);
        if (found == null && path.contains("_x.")) found = StandInServer.class.getResourceAsStream("/standin/www" + path.replace("_x.", "."));
        if (found == null || path.contains("..")) throw new NotFound("找不到" + path);
        try (InputStream in = found) {
            String type = path.endsWith(".png") ? "image/png" : path.endsWith(".html") ? "text/html;charset=UTF-8" : "application/octet-stream";
            return new Raw(type, in.readAllBytes());
        }
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static Map<String, Object> ok() {
        return m("success", true, "errMsg", null);
    }

    static Map<String, Object> ok(Object data) {
        return m("success", true, "errMsg", null, "data", data);
    }

    static Map<String, Object> fail(String msg) {
        return m("success", false, "errMsg", msg);
    }

    /** A page in the shape of PageBean / PagerOrder / PageCoustorm / PageHistory. */
    static Map<String, Object> page(List<?> all, int cpage, int number) {
        int pages = Math.max(1, (all.size() + number - 1) / Math.max(1, number));
        return m("cpage", cpage, "number", number, "totalPage", pages, "allPage", pages, "allCount", all.size(),
                "list", slice(all, cpage, number));
    }

    static <T> List<T> slice(List<T> l, int page, int size) {
        size = Math.max(1, size);
        int from = Math.min(l.size(), (Math.max(1, page) - 1) * size);
        return l.subList(from, Math.min(l.size(), from + size));
    }

    static int num(String s, int def) {
        try {
            return s == null ? def : (int) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
