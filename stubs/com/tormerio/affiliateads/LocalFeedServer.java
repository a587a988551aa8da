// Stand-in for the affiliate feed and remote-UI hosts (Appnext offer wall, Pubnative promotions,
// the start button's style zip): a small local HTTP server on 127.0.0.1 that builds every answer
// from the request; not the vendors' servers. Start: java -cp target/classes
// com.tormerio.affiliateads.LocalFeedServer [port] (the config's hosts use port 18731).
package com.tormerio.affiliateads;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Paths:
 * <ul>
 * <li>/offerWallApi.aspx?id=&amp;cnt= (Appnext): {"apps":[...]} with cnt offers.</li>
 * <li>/api/partner/v2/promotions/native?app_token=&amp;ad_count=&amp;icon_size=WxH (Pubnative):
 * {"status":"ok","ads":[...]} with ad_count offers.</li>
 * <li>/image.png?w=&amp;h=&amp;n=: a w x h PNG in a colour picked by n.</li>
 * <li>/style.zip?styles=a,b&amp;default=a[&amp;dot=right,top (dp)]: a style zip (config.json and one normal and
 * one pressed PNG per style) as the start button's remote content expects.</li>
 * </ul>
 * Both feeds promote the same local catalog of CATALOG_SIZE apps (com.localfeed.app1 ...); a request
 * for more offers than that goes round the catalog again, as a feed that holds several campaigns of
 * one app does. Counts, sizes and style lists are capped.
 */
public class LocalFeedServer {

    public static final int DEFAULT_PORT = 18731;
    public static final int CATALOG_SIZE = 12;

    private static final int MAX_OFFERS = 50;
    private static final int MAX_IMAGE_SIDE = 1024;
    private static final int MAX_STYLES = 8;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        start(port);
        System.out.println("LocalFeedServer on http://127.0.0.1:" + port);
    }

    /**
     * Starts the server on 127.0.0.1:port and returns it (stop it with stop(0)).
     */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 16);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.createContext("/offerWallApi.aspx", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Map<String, String> query = query(exchange);
                String base = baseUrl(exchange);
                int count = clamp(parseInt(query.get("cnt"), 20), 1, MAX_OFFERS);
                StringBuilder apps = new StringBuilder();
                for (int i = 0; i < count; i++) {
                    int n = i % CATALOG_SIZE + 1;
                    if (i > 0) {
                        apps.append(',');
                    }
                    apps.append("{\"title\":").append(quote(title(n)))
                            .append(",\"desc\":").append(quote("Offer " + (i + 1) + " of placement " + query.get("id")))
                            .append(",\"urlImg\":").append(quote(image(base, 200, 200, n)))
                            .append(",\"urlImgWide\":").append(quote(image(base, 600, 314, n)))
                            .append(",\"urlApp\":").append(quote("market://details?id=" + packageName(n)))
                            .append(",\"androidPackage\":").append(quote(packageName(n)))
                            .append(",\"campaignId\":").append(quote(String.valueOf(i + 1)))
                            .append('}');
                }
                send(exchange, "application/json", ("{\"apps\":[" + apps + "]}").getBytes("UTF-8"));
            }
        });
        server.createContext("/api/partner/v2/promotions/native", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Map<String, String> query = query(exchange);
                String base = baseUrl(exchange);
                int count = clamp(parseInt(query.get("ad_count"), 20), 1, MAX_OFFERS);
                int[] iconSize = size(query.get("icon_size"), 200);
                StringBuilder ads = new StringBuilder();
                for (int i = 0; i < count; i++) {
                    int n = i % CATALOG_SIZE + 1;
                    if (i > 0) {
                        ads.append(',');
                    }
                    ads.append("{\"title\":").append(quote(title(n)))
                            .append(",\"description\":").append(quote("Offer " + (i + 1) + " for " + query.get("bundle_id")))
                            .append(",\"cta_text\":\"Install\"")
                            .append(",\"icon_url\":").append(quote(image(base, iconSize[0], iconSize[1], n)))
                            .append(",\"banner_url\":").append(quote(image(base, 600, 314, n)))
                            .append(",\"click_url\":").append(quote("market://details?id=" + packageName(n)))
                            .append(",\"app_details\":{\"name\":").append(quote(title(n)))
                            .append(",\"platform\":\"android\",\"store_id\":").append(quote(packageName(n)))
                            .append("}}");
                }
                send(exchange, "application/json", ("{\"status\":\"ok\",\"ads\":[" + ads + "]}").getBytes("UTF-8"));
            }
        });
        server.createContext("/image.png", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Map<String, String> query = query(exchange);
                int width = clamp(parseInt(query.get("w"), 100), 1, MAX_IMAGE_SIDE);
                int height = clamp(parseInt(query.get("h"), 100), 1, MAX_IMAGE_SIDE);
                send(exchange, "image/png", png(width, height, colour(parseInt(query.get("n"), 0))));
            }
        });
        server.createContext("/style.zip", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Map<String, String> query = query(exchange);
                List<String> styles = new ArrayList<>();
                String list = query.get("styles") == null ? "default" : query.get("styles");
                for (String name : list.split(",")) {
                    name = name.trim().replaceAll("[^A-Za-z0-9_]", "");
                    if (name.length() > 0 && name.length() <= 32 && !styles.contains(name) && styles.size() < MAX_STYLES) {
                        styles.add(name);
                    }
                }
                if (styles.isEmpty()) {
                    styles.add("default");
                }
                String defaultStyle = styles.contains(query.get("default")) ? query.get("default") : styles.get(0);
                String dot = null;
                if (query.get("dot") != null) {
                    String[] parts = query.get("dot").split(",");
                    if (parts.length == 2) {
                        dot = clamp(parseInt(parts[0], 0), -64, 64) + "," + clamp(parseInt(parts[1], 0), -64, 64);
                    }
                }
                send(exchange, "application/zip", styleZip(styles, defaultStyle, dot));
            }
        });
        server.start();
        return server;
    }

    private static byte[] styleZip(List<String> styles, String defaultStyle, String dot) throws IOException {
        StringBuilder config = new StringBuilder("{\"ver\":\"1\",\"defaultStyle\":").append(quote(defaultStyle))
                .append(",\"styles\":[");
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(buffer);
        for (int i = 0; i < styles.size(); i++) {
            String name = styles.get(i);
            int rgb = colour(name.hashCode());
            putEntry(zip, name + "_normal.png", png(96, 96, rgb));
            putEntry(zip, name + "_press.png", png(96, 96, (rgb >> 1) & 0x7F7F7F));
            if (i > 0) {
                config.append(',');
            }
            config.append("{\"name\":").append(quote(name))
                    .append(",\"normal\":").append(quote(name + "_normal.png"))
                    .append(",\"press\":").append(quote(name + "_press.png"));
            if (dot != null) {
                config.append(",\"redPointPosition\":[").append(dot).append(']');
            }
            config.append('}');
        }
        config.append("]}");
        putEntry(zip, "config.json", config.toString().getBytes("UTF-8"));
        zip.close();
        return buffer.toByteArray();
    }

    private static void putEntry(ZipOutputStream zip, String name, byte[] data) throws IOException {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(data);
        zip.closeEntry();
    }

    private static String packageName(int n) {
        return "com.localfeed.app" + n;
    }

    private static String title(int n) {
        return "Local App " + n;
    }

    private static String image(String base, int width, int height, int n) {
        return base + "/image.png?w=" + width + "&h=" + height + "&n=" + n;
    }

    private static int colour(int n) {
        int[] palette = {0x1E88E5, 0x43A047, 0xFB8C00, 0x8E24AA, 0xE53935, 0x00897B, 0x6D4C41, 0x3949AB};
        return palette[Math.abs(n % palette.length)];
    }

    /**
     * A solid-colour RGB PNG.
     */
    private static byte[] png(int width, int height, int rgb) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        DeflaterOutputStream deflater = new DeflaterOutputStream(raw);
        byte[] row = new byte[1 + width * 3];
        for (int x = 0; x < width; x++) {
            row[1 + x * 3] = (byte) (rgb >> 16);
            row[2 + x * 3] = (byte) (rgb >> 8);
            row[3 + x * 3] = (byte) rgb;
        }
        for (int y = 0; y < height; y++) {
            deflater.write(row);
        }
        deflater.close();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        writeInt(header, width);
        writeInt(header, height);
        header.write(new byte[]{8, 2, 0, 0, 0});
        chunk(out, "IHDR", header.toByteArray());
        chunk(out, "IDAT", raw.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        writeInt(out, data.length);
        byte[] typeBytes = type.getBytes("US-ASCII");
        out.write(typeBytes);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int value) {
        out.write(value >>> 24);
        out.write(value >>> 16);
        out.write(value >>> 8);
        out.write(value);
    }

    private static void send(HttpExchange exchange, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        try {
            out.write(body);
        } finally {
            out.close();
        }
    }

    private static String baseUrl(HttpExchange exchange) {
        String host = exchange.getRequestHeaders().getFirst("Host");
        if (host == null) {
            host = "127.0.0.1:" + exchange.getLocalAddress().getPort();
        }
        return "http://" + host;
    }

    private static Map<String, String> query(HttpExchange exchange) throws UnsupportedEncodingException {
        Map<String, String> params = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return params;
    }

    private static int[] size(String text, int fallback) {
        int[] result = {fallback, fallback};
        if (text != null) {
            String[] parts = text.split("x");
            if (parts.length == 2) {
                result[0] = clamp(parseInt(parts[0], fallback), 1, MAX_IMAGE_SIDE);
                result[1] = clamp(parseInt(parts[1], fallback), 1, MAX_IMAGE_SIDE);
            }
        }
        return result;
    }

    private static int parseInt(String text, int fallback) {
        try {
            return text == null ? fallback : Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    private static String quote(String text) {
        StringBuilder builder = new StringBuilder("\"");
        String value = text == null ? "" : text;
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '"' || c == '\\') {
                builder.append('\\').append(c);
            } else if (c < 0x20) {
                builder.append(String.format("\\u%04x", (int) c));
            } else {
                builder.append(c);
            }
        }
        return builder.append('"').toString();
    }
}
