/*
 * A stand-in for the app's content server, for tests and the start command. The real server can't
 * be had; this one listens on loopback only, on a free port, and answers the requests the app sends
 * (the README lists them): the XML commands posted as <nd><request command="...">
 * envelopes to <base>/<command> (XmlCommands), the REST JSON paths (RestApi) and the thumbnail and
 * page images, which are plain solid-colour PNG placeholders made here. Its data set is read from
 * the JSON files in stubs/contentserver/data (the contentserver.data property names another folder);
 * what requests change (accounts signed in, my newspapers, bookmarks, searches) is kept in memory.
 */
package contentserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public final class ContentServer {
    private final ContentData data;
    private final XmlCommands xml;
    private final RestApi rest;
    private final IssueDownloads downloads;
    private final HotSpots hotSpots;
    private HttpServer server;
    private String baseUrl;

    public ContentServer() {
        this(ContentData.findDataDir());
    }

    public ContentServer(File dataDir) {
        data = new ContentData(dataDir);
        rest = new RestApi(data);
        hotSpots = new HotSpots(data, dataDir);
        downloads = new IssueDownloads(data, hotSpots);
        xml = new XmlCommands(data, downloads);
    }

    /** Starts listening on a free loopback port and returns the base address, e.g. http://localhost:41234. */
    public synchronized String start() throws IOException {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        server = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        server.createContext("/", this::handle);
        server.start();
        baseUrl = "http://" + loopback.getHostName() + ":" + server.getAddress().getPort();
        return baseUrl;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** Starts the server and prints its address; the app is pointed at it with -Dapp.server.url=<address>. */
    public static void main(String[] args) throws IOException {
        String url = new ContentServer().start();
        System.out.println(url);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Call call = new Call(exchange, baseUrl);
        try {
            synchronized (data) {
                String first = call.path.contains("/") ? call.path.substring(0, call.path.indexOf('/')) : call.path;
                String[] preview = hotSpots.preview(call.path);
                if (first.equalsIgnoreCase("getimage") || first.equalsIgnoreCase("images") || preview != null) {
                    image(call, preview);
                } else if (!xml.handle(call, call.path) && !rest.handle(call) && !downloads.handle(call) && !hotSpots.handle(call)) {
                    call.json(404, message("Unknown request: " + call.path));
                }
            }
        } catch (RuntimeException e) {
            call.send(500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    static JsonObject message(String text) {
        JsonObject json = new JsonObject();
        json.addProperty("message", text);
        return json;
    }

    /**
     * A thumbnail or page image (getimage?cid=&page=&date=yyyyMMdd&width=&height=, or a featured document's
     * page preview at <folder>/<cid>/<page>?width=, its cid and page in preview): one colour per
     * publication (or featured document) and page; an unknown publication, date or page is a 404. Anything under images/ is
     * a grey placeholder.
     */
    private void image(Call call, String[] preview) throws IOException {
        int width = Math.min(call.intParam("width", 60), 240);
        int height = Math.min(call.intParam("height", width * 4 / 3), 320);
        int rgb = 0xc0c0c0;
        if (call.path.equalsIgnoreCase("getimage") || preview != null) {
            String cid = preview != null ? preview[0] : call.param("cid");
            JsonObject issue = data.issue(cid, call.param("date"));
            if (issue == null) {
                issue = hotSpots.document(cid);
            }
            int page = preview != null ? Integer.parseInt(preview[1]) : call.intParam("page", 1);
            if (issue == null || page < 1 || page > issue.getAsJsonArray("pages").size()) {
                call.json(404, message("No such page"));
                return;
            }
            rgb = (cid.hashCode() * 0x9e3779 + page * 0x3f1d2b) & 0xffffff;
        }
        call.send(200, "image/png", png(Math.max(width, 1), Math.max(height, 1), rgb));
    }

    /** A solid-colour RGB PNG. */
    static byte[] png(int width, int height, int rgb) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        try (DeflaterOutputStream deflater = new DeflaterOutputStream(raw)) {
            byte[] row = new byte[1 + width * 3];
            for (int x = 0; x < width; x++) {
                row[1 + x * 3] = (byte) (rgb >> 16);
                row[2 + x * 3] = (byte) (rgb >> 8);
                row[3 + x * 3] = (byte) rgb;
            }
            for (int y = 0; y < height; y++) {
                deflater.write(row);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        byte[] header = new byte[13];
        putInt(header, 0, width);
        putInt(header, 4, height);
        header[8] = 8; // bit depth
        header[9] = 2; // truecolour
        chunk(out, "IHDR", header);
        chunk(out, "IDAT", raw.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] body) {
        byte[] length = new byte[4];
        putInt(length, 0, body.length);
        out.write(length, 0, 4);
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        out.write(typeBytes, 0, 4);
        out.write(body, 0, body.length);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(body);
        byte[] sum = new byte[4];
        putInt(sum, 0, (int) crc.getValue());
        out.write(sum, 0, 4);
    }

    private static void putInt(byte[] bytes, int at, int value) {
        bytes[at] = (byte) (value >>> 24);
        bytes[at + 1] = (byte) (value >>> 16);
        bytes[at + 2] = (byte) (value >>> 8);
        bytes[at + 3] = (byte) value;
    }

    /** One request: its method, path (without the leading and trailing slash), query, body and token. */
    static final class Call {
        final HttpExchange exchange;
        final String method;
        final String path;
        final Map<String, String> query = new LinkedHashMap<>();
        final String body;
        /** The bearer token of the Authorization header; null without one. */
        final String token;
        /** This server's address as the client reached it. */
        final String base;

        Call(HttpExchange exchange, String serverBase) throws IOException {
            this.exchange = exchange;
            method = exchange.getRequestMethod();
            String p = exchange.getRequestURI().getPath();
            while (p.startsWith("/")) p = p.substring(1);
            while (p.endsWith("/")) p = p.substring(0, p.length() - 1);
            path = p;
            String raw = exchange.getRequestURI().getRawQuery();
            if (raw != null) {
                for (String pair : raw.split("&")) {
                    if (pair.isEmpty()) continue;
                    int eq = pair.indexOf('=');
                    String name = decode(eq < 0 ? pair : pair.substring(0, eq));
                    query.putIfAbsent(name.toLowerCase(), eq < 0 ? "" : decode(pair.substring(eq + 1)));
                }
            }
            try (InputStream in = exchange.getRequestBody()) {
                body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            token = auth != null && auth.regionMatches(true, 0, "Bearer ", 0, 7) ? auth.substring(7).trim() : null;
            String host = exchange.getRequestHeaders().getFirst("Host");
            base = host != null ? "http://" + host : serverBase;
        }

        private static String decode(String text) {
            return URLDecoder.decode(text, StandardCharsets.UTF_8);
        }

        /** A query parameter, by name in any case; null when absent. */
        String param(String name) {
            return query.get(name.toLowerCase());
        }

        int intParam(String name, int fallback) {
            try {
                return Integer.parseInt(param(name));
            } catch (RuntimeException e) {
                return fallback;
            }
        }

        void json(int status, JsonElement json) throws IOException {
            send(status, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
        }

        void send(int status, String type, byte[] bytes) throws IOException {
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
    }
}
