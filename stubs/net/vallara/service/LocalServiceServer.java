/*
 * Stand-in for the remote phone-number and IP-locale service that net.vallara.service calls
 * (PhoneNumberApi, IpLocaleApi through ServerApiManager): a small HTTP server on 127.0.0.1.
 * Point the config key libService/ServerUrl at it (default http://127.0.0.1:8080).
 */
package net.vallara.service;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Answers the two JSON POST requests of the service layer in its envelope
 * {"meta":{"code":...},"data":{...}}:
 * <ul>
 * <li>/phonenumber/api/collection records a spam report (phone_number, tags, country_code,
 * bundle_id, app_version, os_version, os, unique_id) and answers with the number, its tags and
 * how many reports this server now holds for it. A report without phone_number, os or bundle_id,
 * or without a non-empty array of tags, is refused with meta code 400.</li>
 * <li>/ip2country/get looks the body's ip (or, when absent, the caller's address) up in a small
 * table and answers data.country_code; an address not in the table gets data without it.</li>
 * </ul>
 * Bounded: bodies over 16 KB are refused (HTTP 413), at most 1000 reports are kept (the oldest
 * go first), two worker threads.
 * <p>
 * Start: {@code java -cp <classes>:<android-all jar> net.vallara.service.LocalServiceServer
 * [port] [ip=CC ...]}; port 0 picks a free one.
 */
public class LocalServiceServer {

    public static final String PATH_PHONE_NUMBER = "/phonenumber/api/collection";
    public static final String PATH_IP_COUNTRY = "/ip2country/get";

    static final int MAX_BODY_BYTES = 16 * 1024;
    static final int MAX_REPORTS = 1000;

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final HttpServer server;
    private final ExecutorService executor;
    private final Map<String, String> countryByIp = new HashMap<String, String>();
    private final ArrayDeque<JSONObject> reports = new ArrayDeque<JSONObject>();

    public LocalServiceServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 16);
        executor = Executors.newFixedThreadPool(2, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "LocalServiceServer");
                thread.setDaemon(true);
                return thread;
            }
        });
        server.setExecutor(executor);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    serve(exchange);
                } finally {
                    exchange.close();
                }
            }
        });
        // Documentation addresses (RFC 5737); main() and putCountry add the real ones.
        countryByIp.put("192.0.2.1", "US");
        countryByIp.put("198.51.100.1", "GB");
        countryByIp.put("203.0.113.1", "JP");
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /**
     * The base URL to give libService/ServerUrl.
     */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    public void putCountry(String ip, String countryCode) {
        synchronized (countryByIp) {
            countryByIp.put(ip, countryCode);
        }
    }

    /**
     * The reports held, oldest first.
     */
    public List<JSONObject> getReports() {
        synchronized (reports) {
            return new ArrayList<JSONObject>(reports);
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (!PATH_PHONE_NUMBER.equals(path) && !PATH_IP_COUNTRY.equals(path)) {
            sendStatus(exchange, 404);
            return;
        }
        if (!"POST".equals(exchange.getRequestMethod())) {
            sendStatus(exchange, 405);
            return;
        }
        byte[] body = readBody(exchange.getRequestBody());
        if (body == null) {
            sendStatus(exchange, 413);
            return;
        }
        JSONObject request;
        try {
            request = new JSONObject(new String(body, UTF_8));
        } catch (JSONException e) {
            sendJson(exchange, envelope(400, "body is not a JSON object", null));
            return;
        }
        if (PATH_PHONE_NUMBER.equals(path)) {
            sendJson(exchange, collectReport(request));
        } else {
            String ip = request.optString("ip");
            if (ip.isEmpty()) {
                ip = exchange.getRemoteAddress().getAddress().getHostAddress();
            }
            sendJson(exchange, lookUpCountry(ip));
        }
    }

    private JSONObject collectReport(JSONObject request) {
        String number = request.optString("phone_number");
        JSONArray tags = request.optJSONArray("tags");
        if (number.isEmpty()) {
            return envelope(400, "phone_number is missing", null);
        }
        if (tags == null || tags.length() == 0) {
            return envelope(400, "tags must be a non-empty array", null);
        }
        for (int i = 0; i < tags.length(); i++) {
            if (!(tags.opt(i) instanceof String) || tags.optString(i).isEmpty()) {
                return envelope(400, "tags must hold non-empty strings", null);
            }
        }
        if (request.optString("os").isEmpty() || request.optString("bundle_id").isEmpty()) {
            return envelope(400, "os and bundle_id are required", null);
        }
        int count = 0;
        synchronized (reports) {
            if (reports.size() >= MAX_REPORTS) {
                reports.removeFirst();
            }
            reports.addLast(request);
            for (JSONObject report : reports) {
                if (number.equals(report.optString("phone_number"))) {
                    count++;
                }
            }
        }
        JSONObject data = new JSONObject();
        try {
            data.put("phone_number", number);
            data.put("tags", tags);
            data.put("report_count", count);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return envelope(200, null, data);
    }

    private JSONObject lookUpCountry(String ip) {
        String country;
        synchronized (countryByIp) {
            country = countryByIp.get(ip);
        }
        JSONObject data = new JSONObject();
        try {
            data.put("ip", ip);
            if (country != null) {
                data.put("country_code", country);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return envelope(200, null, data);
    }

    private static JSONObject envelope(int code, String message, JSONObject data) {
        JSONObject response = new JSONObject();
        try {
            JSONObject meta = new JSONObject();
            meta.put("code", code);
            if (message != null) {
                meta.put("message", message);
            }
            response.put("meta", meta);
            if (data != null) {
                response.put("data", data);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return response;
    }

    /**
     * The body, or null when it is longer than MAX_BODY_BYTES.
     */
    private static byte[] readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        while ((read = in.read(buffer)) != -1) {
            if (out.size() + read > MAX_BODY_BYTES) {
                return null;
            }
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }

    private static void sendJson(HttpExchange exchange, JSONObject response) throws IOException {
        byte[] bytes = response.toString().getBytes(UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static void sendStatus(HttpExchange exchange, int status) throws IOException {
        exchange.sendResponseHeaders(status, -1);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        LocalServiceServer server = new LocalServiceServer(port);
        for (int i = 1; i < args.length; i++) {
            int eq = args[i].indexOf('=');
            if (eq <= 0) {
                throw new IllegalArgumentException("expected ip=CC, got " + args[i]);
            }
            server.putCountry(args[i].substring(0, eq), args[i].substring(eq + 1));
        }
        server.start();
        System.out.println("LocalServiceServer listening on " + server.getBaseUrl());
    }
}
