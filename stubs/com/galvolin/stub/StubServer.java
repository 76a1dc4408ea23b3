/*
 * Stand-in for the game SDK's HTTP server, used by the tests and the example game.
 * It answers the SDK client's form posts on 127.0.0.1 with JSON replies ({"code": int, "msg": String,
 * "data": ...}) worked out from each request: it checks the required fields, numbers orders, signs them,
 * gives each channel account a lasting user id, and records every request it gets.
 */
package com.galvolin.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StubServer {

    private final HttpServer server;
    private final ExecutorService executor;
    private final Map<String, List<Map<String, String>>> received = new HashMap<>();
    private final Map<String, Integer> replyCodes = new HashMap<>();
    private final Map<String, String> replyMsgs = new HashMap<>();
    private final Map<String, String> userIds = new HashMap<>();
    private JSONArray badgeMessages = new JSONArray();
    private JSONArray notifyPages = new JSONArray();
    private String noticeUrl;
    private boolean orderSigned = true;
    private long orderCounter;

    private StubServer(HttpServer server, ExecutorService executor) {
        this.server = server;
        this.executor = executor;
    }

    /** Binds to 127.0.0.1 on a free port and starts serving. */
    public static StubServer start() throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        ExecutorService executor = Executors.newFixedThreadPool(4);
        final StubServer stub = new StubServer(http, executor);
        http.createContext("/", exchange -> stub.handle(exchange));
        http.setExecutor(executor);
        http.start();
        return stub;
    }

    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Decoded form params of every request received at {@code path}, in order (a copy). */
    public synchronized List<Map<String, String>> received(String path) {
        List<Map<String, String>> list = received.get(path);
        List<Map<String, String>> copy = new ArrayList<>();
        if (list != null) {
            for (Map<String, String> params : list) {
                copy.add(new LinkedHashMap<>(params));
            }
        }
        return copy;
    }

    /** Forgets all received requests and resets every override. */
    public synchronized void clear() {
        received.clear();
        replyCodes.clear();
        replyMsgs.clear();
        badgeMessages = new JSONArray();
        notifyPages = new JSONArray();
        noticeUrl = null;
        orderSigned = true;
    }

    public synchronized void setBadgeMessages(JSONArray messages) {
        badgeMessages = messages == null ? new JSONArray() : messages;
    }

    public synchronized void setNotifyPages(JSONArray pages) {
        notifyPages = pages == null ? new JSONArray() : pages;
    }

    public synchronized void setNoticeUrl(String url) {
        noticeUrl = url;
    }

    /** Makes the answers at {@code path} fail with this code and message until clear(). */
    public synchronized void setReply(String path, int code, String msg) {
        replyCodes.put(path, code);
        replyMsgs.put(path, msg);
    }

    public synchronized void setOrderSigned(boolean signed) {
        orderSigned = signed;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
            Map<String, String> params = parseForm(readAll(exchange.getRequestBody()));
            JSONObject answer;
            synchronized (this) {
                List<Map<String, String>> list = received.get(path);
                if (list == null) {
                    list = new ArrayList<>();
                    received.put(path, list);
                }
                list.add(params);
                answer = answer(path, params);
            }
            byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        } catch (JSONException | RuntimeException e) {
            exchange.sendResponseHeaders(500, -1);
        } finally {
            exchange.close();
        }
    }

    private JSONObject answer(String path, Map<String, String> p) throws JSONException {
        if (replyCodes.containsKey(path)) {
            return reply(replyCodes.get(path), replyMsgs.get(path), null);
        }
        String[] required;
        switch (path) {
            case "init": case "badge": required = new String[0]; break;
            case "notify": required = new String[] {"play_time"}; break;
            case "order": required = new String[] {"product_id", "amount"}; break;
            case "tplogin": required = new String[] {"sign", "tp_uid"}; break;
            case "role": required = new String[] {"server_id"}; break;
            case "stat": required = new String[] {"type"}; break;
            case "track": required = new String[] {"event"}; break;
            default: return reply(404, "not found: " + path, null);
        }
        if (isEmpty(p.get("app_id"))) {
            return reply(1001, "missing app_id", null);
        }
        for (String field : required) {
            if (isEmpty(p.get(field))) {
                return reply(1001, "missing " + field, null);
            }
        }
        JSONObject data = new JSONObject();
        switch (path) {
            case "init":
                data.put("close_user_register", "0").put("privacy_close", "0");
                if (noticeUrl != null) {
                    data.put("notice_url", noticeUrl);
                }
                return reply(0, "ok", data);
            case "badge":
                return reply(0, "ok", badgeMessages);
            case "notify":
                return reply(0, "ok", notifyPages);
            case "order":
                String orderId = "GO" + System.currentTimeMillis() + "-" + (++orderCounter);
                data.put("order_id", orderId).put("product_id", p.get("product_id"))
                        .put("amount", p.get("amount"));
                if (orderSigned) {
                    data.put("requestId", orderId).put("sign",
                            sha256Base64(orderId + "&" + p.get("amount") + "&" + p.get("product_id")));
                }
                return reply(0, "ok", data);
            case "tplogin":
                String tpName = p.containsKey("tp_name") ? p.get("tp_name") : "";
                String tpUid = p.get("tp_uid");
                String key = tpName + "\u0000" + tpUid;
                String userId = userIds.get(key);
                if (userId == null) {
                    userId = "GU" + (100000 + userIds.size() + 1);
                    userIds.put(key, userId);
                }
                data.put("user_id", userId).put("display_name", tpName + "_" + tpUid)
                        .put("login_token", UUID.randomUUID().toString())
                        .put("tp_name", tpName).put("tp_uid", tpUid);
                return reply(0, "ok", data);
            default:
                return reply(0, "ok", data);
        }
    }

    private static JSONObject reply(int code, String msg, Object data) throws JSONException {
        JSONObject json = new JSONObject().put("code", code).put("msg", msg);
        return data == null ? json : json.put("data", data);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static String sha256Base64(String text) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(hash);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static Map<String, String> parseForm(byte[] body) throws UnsupportedEncodingException {
        Map<String, String> params = new LinkedHashMap<>();
        for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return params;
    }
}
