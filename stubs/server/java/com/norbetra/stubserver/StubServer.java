// A stand-in for the app's own backend (the server behind net/service/ApiService.java), for local
// runs and tests. It serves the app's JSON endpoints from the seed data in stubs/server/data/, keeps
// users and their favourites in memory, and answers image paths with generated PNG placeholders.
// It never makes anyone VIP: Google receipts and enterprise QR codes are always refused.
package com.norbetra.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Listens on 127.0.0.1 only. Start it with {@link #start(int)} (0 = any free port) or from the
 * command line: {@code java com.norbetra.stubserver.StubServer [port]} (default 8080), with
 * stubs/server on the class path so that /data/*.json resolves.
 */
public final class StubServer {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer server;
    private final ExecutorService pool;
    private final Catalog catalog;
    private final Users users = new Users();
    private final Api api;
    private final Map<String, Integer> hits = new HashMap<>();

    private StubServer(int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        catalog = new Catalog();
        api = new Api(catalog, users);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.createContext("/", this::serve);
        server.start();
    }

    /** Starts a server on 127.0.0.1:port; 0 picks a free port. */
    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("cannot listen on 127.0.0.1:" + port, e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** "http://127.0.0.1:PORT/" */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    /** How many requests this path (without the leading "/") has had so far. */
    public int hits(String path) {
        synchronized (hits) {
            return hits.getOrDefault(path, 0);
        }
    }

    /** The last SMS code issued for this number (the tests' "SMS inbox"), or null if none. */
    public String lastSmsCode(String mobile) {
        synchronized (users) {
            return users.lastSms(mobile);
        }
    }

    public static void main(String[] args) {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stub backend listening on " + s.baseUrl());
    }

    // ------------------------------------------------------------------ HTTP

    private void serve(HttpExchange ex) throws IOException {
        long t0 = System.nanoTime();
        int status = 500;
        String note = "";
        try {
            Api.Req r = request(ex);
            synchronized (hits) {
                hits.merge(r.path, 1, Integer::sum);
            }
            String type = "application/json; charset=utf-8";
            byte[] body;
            if (r.path.startsWith("img/")) {
                type = "image/png";
                body = Pages.png(r.path);
                status = 200;
            } else if (r.path.startsWith("api/")) {
                JsonElement reply = api.handle(r);
                status = reply == null ? 404 : 200;
                if (reply == null) reply = Api.envelope(404, "沒有這個介面：" + r.path, null);
                if (reply.isJsonObject() && reply.getAsJsonObject().has("errCode")) {
                    note = " errCode=" + reply.getAsJsonObject().get("errCode").getAsInt();
                }
                body = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
            } else if (r.path.equals("translate")) {
                String text = r.p("text");
                // The text is never translated; it is echoed back with the target code in
                // brackets. For example, to=en and text=你好 gives "[en] 你好", and an empty text
                // gives the bad-parameter envelope.
                JsonElement reply = text.isEmpty() ? Api.envelope(Api.BAD_PARAM, "沒有要翻譯的文字", null)
                        : Api.envelope(0, "成功", Api.obj("text", "[" + r.p("to") + "] " + text));
                status = 200;
                body = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
            } else {
                String html = html(r);
                status = html == null ? 404 : 200;
                type = "text/html; charset=utf-8";
                body = (html != null ? html : Pages.page("找不到頁面", "<p>找不到頁面：/" + Pages.esc(r.path) + "</p>"))
                        .getBytes(StandardCharsets.UTF_8);
            }
            ex.getResponseHeaders().set("Content-Type", type);
            if ("HEAD".equals(ex.getRequestMethod())) {
                ex.sendResponseHeaders(status, -1);
            } else {
                ex.sendResponseHeaders(status, body.length);
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(body);
                }
            }
        } catch (RuntimeException e) {
            note = " " + e;
            ex.sendResponseHeaders(500, -1);
            e.printStackTrace();
        } finally {
            ex.close();
            String q = ex.getRequestURI().getRawQuery();
            q = q == null ? "" : "?" + q.replaceAll("(passwd=)[^&]*", "$1***");
            System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI().getRawPath() + q + " -> " + status
                    + note + " (" + (System.nanoTime() - t0) / 1000000 + " ms)");
        }
    }

    private String html(Api.Req r) {
        synchronized (users) {
            switch (r.path) {
                case "":
                    return Pages.page("Stub backend", "<p>Stand-in for the app's backend. JSON under /api/, images under /img/.</p>");
                case "page/protocol":
                    return Pages.protocol(catalog, r.i("type", -1));
                case "share/news":
                    return Pages.shareNews(catalog, r.p("newsUnitId"), r.base);
                case "share/magazine":
                    return Pages.shareMagazine(catalog, r.p("mnId"), r.p("issueId"), r.base);
                default:
                    return r.path.startsWith("news/source/")
                            ? Pages.shareNews(catalog, r.path.substring("news/source/".length()), r.base) : null;
            }
        }
    }

    private Api.Req request(HttpExchange ex) throws IOException {
        Api.Req r = new Api.Req();
        r.method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath();
        r.path = path.startsWith("/") ? path.substring(1) : path;
        String host = ex.getRequestHeaders().getFirst("Host");
        r.base = host == null || host.isEmpty() ? baseUrl() : "http://" + host + "/";
        r.token = ex.getRequestHeaders().getFirst("token");
        r.lcid = ex.getRequestHeaders().getFirst("lcid");
        r.params = new HashMap<>();
        parse(ex.getRequestURI().getRawQuery(), r.params);
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        if (ct != null && ct.startsWith("application/x-www-form-urlencoded")) {
            Map<String, String> form = new HashMap<>();
            parse(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), form);
            for (Map.Entry<String, String> e : form.entrySet()) r.params.putIfAbsent(e.getKey(), e.getValue());
        }
        return r;
    }

    private static void parse(String query, Map<String, String> into) throws UnsupportedEncodingException {
        if (query == null || query.isEmpty()) return;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
