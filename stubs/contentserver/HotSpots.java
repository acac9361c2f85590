/*
 * A stand-in for the app's content server, for tests and the start command: its hotspots (the
 * places that sponsor reading, data/hotspots.json) and their featured documents. A hotspot's access
 * token, applied by a device (SponsorshipManager/ApplyAccessToken, a link's jwt/token), sponsors that
 * device for the hotspot's accessHours; get-mirovik-status tells the device its sponsorship and the
 * hotspots; SponsorshipManager/GetFeaturedContent gives the featured documents of a hotspot (and the
 * general ones, of no hotspot).
 */
package contentserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class HotSpots {
    private static final Pattern ACTIVATION = Pattern.compile("activation-id=\"([^\"]*)\"");

    private final ContentData data;
    private final JsonObject file;
    /** The hotspot each device (by activation id) applied a token of, and until when (seconds since the epoch). */
    private final Map<String, JsonObject> sponsor = new HashMap<>();
    private final Map<String, Long> expiration = new HashMap<>();

    HotSpots(ContentData data, File dir) {
        this.data = data;
        try {
            file = JsonParser.parseString(new String(Files.readAllBytes(new File(dir, "hotspots.json").toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("Content server data missing: hotspots.json", e);
        }
    }

    /**
     * The featured document with this cid as the download chain (IssueDownloads) serves an issue: its
     * library id ("doc_id_" plus the cid), title, date, one page a page ("1", "2", ...) and no
     * articles; null when there is none.
     */
    JsonObject document(String cid) {
        for (JsonElement e : file.getAsJsonArray("documents")) {
            JsonObject d = e.getAsJsonObject();
            if (!d.get("id").getAsString().equals(cid)) continue;
            JsonObject issue = new JsonObject();
            issue.addProperty("library", "doc_id_" + cid);
            issue.addProperty("cid", cid);
            issue.addProperty("name", d.get("title").getAsString());
            issue.addProperty("language", "en");
            issue.addProperty("date", d.get("date").getAsString());
            issue.addProperty("version", 1);
            if (d.has("hotspot")) issue.add("hotspot", d.get("hotspot"));
            JsonArray pages = new JsonArray();
            for (int p = 1; p <= d.get("pages").getAsInt(); p++) pages.add(String.valueOf(p));
            issue.add("pages", pages);
            issue.add("articles", new JsonArray());
            return issue;
        }
        return null;
    }

    /**
     * The cid and page of a document page's preview address (folder/cid/page, its library item's
     * getFilePath) when the path is one of a document of the data; null otherwise.
     */
    String[] preview(String path) {
        String[] parts = path.split("/");
        if (parts.length != 3 || !parts[2].matches("\\d{1,6}")) return null;
        for (JsonElement e : file.getAsJsonArray("documents")) {
            JsonObject d = e.getAsJsonObject();
            if (d.get("folder").getAsString().equals(parts[0]) && d.get("id").getAsString().equals(parts[1])) return new String[]{parts[1], parts[2]};
        }
        return null;
    }

    /** Whether the device may read the document: one of no hotspot, or of the hotspot that sponsors the device now. */
    boolean mayRead(JsonObject document, ContentData.Activation activation) {
        JsonObject hotspot = sponsor.get(activation.id);
        return !document.has("hotspot") || hotspot != null && expiration.get(activation.id) > System.currentTimeMillis() / 1000
                && hotspot.get("id").getAsString().equals(document.get("hotspot").getAsString());
    }

    /** Answers the call when it is one of the hotspot requests; false otherwise. */
    boolean handle(ContentServer.Call call) throws IOException {
        if (call.path.equals("get-mirovik-status")) {
            status(call);
        } else if (call.path.equalsIgnoreCase("SponsorshipManager/ApplyAccessToken")) {
            applyToken(call);
        } else if (call.path.equalsIgnoreCase("SponsorshipManager/GetFeaturedContent")) {
            featuredContent(call);
        } else {
            return false;
        }
        return true;
    }

    /**
     * XML get-mirovik-status: the device's account (sponsorship 1 with the hotspot's id, name and the
     * access's end while a token it applied holds, else 0 and id "0") and the hotspots; an unknown
     * activation is error 201.
     */
    private void status(ContentServer.Call call) throws IOException {
        Matcher m = ACTIVATION.matcher(call.body);
        ContentData.Activation activation = m.find() ? data.activations.get(m.group(1)) : null;
        StringBuilder out = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><nd>");
        if (activation == null) {
            out.append("<error code=\"201\">Not activated.</error>");
        } else {
            JsonObject hotspot = sponsor.get(activation.id);
            long end = expiration.getOrDefault(activation.id, 0L);
            boolean active = hotspot != null && end > System.currentTimeMillis() / 1000;
            out.append("<response><account mirovik-enabled=\"1\" sponsorship=\"").append(active ? 1 : 0)
                    .append("\" mirovik-id=\"").append(active ? hotspot.get("id").getAsString() : "0");
            if (active) {
                out.append("\" mirovik-name=\"").append(XmlCommands.escape(hotspot.get("name").getAsString()))
                        .append("\" radiant-expiration=\"").append(end);
            }
            out.append("\"/><hotspots>");
            for (JsonElement e : file.getAsJsonArray("hotspots")) {
                JsonObject h = e.getAsJsonObject();
                out.append("<hotspot id=\"").append(h.get("id").getAsString()).append("\" lat=\"").append(h.get("lat").getAsDouble())
                        .append("\" lng=\"").append(h.get("lng").getAsDouble()).append("\" radius=\"").append(h.get("radius").getAsLong()).append("\"/>");
            }
            out.append("</hotspots></response>");
        }
        call.send(200, "text/xml; charset=utf-8", out.append("</nd>").toString().getBytes(StandardCharsets.UTF_8));
    }

    /** POST ?token=: the hotspot whose token it is sponsors the caller's device from now on; an unknown token is a 400. */
    private void applyToken(ContentServer.Call call) throws IOException {
        ContentData.Activation activation = call.token != null ? data.tokens.get(call.token) : null;
        JsonObject hotspot = null;
        for (JsonElement e : file.getAsJsonArray("hotspots")) {
            if (e.getAsJsonObject().get("token").getAsString().equals(call.param("token"))) hotspot = e.getAsJsonObject();
        }
        if (!call.method.equals("POST") || activation == null) {
            call.json(401, ContentServer.message("Not authorized."));
        } else if (hotspot == null) {
            call.json(400, ContentServer.message("Unknown access token."));
        } else {
            sponsor.put(activation.id, hotspot);
            expiration.put(activation.id, System.currentTimeMillis() / 1000 + hotspot.get("accessHours").getAsLong() * 3600);
            call.json(200, new JsonObject());
        }
    }

    /**
     * GET ?hotspotId=: {"Documents":[{"Document":{"Info":{cid,title,subtitle,date,pageCount,category{name},pages},
     * "Files":[{mimeType}]}}],"Recommendations":[]}, the documents of that hotspot and those of none.
     */
    private void featuredContent(ContentServer.Call call) throws IOException {
        if (call.token == null || data.tokens.get(call.token) == null) {
            call.json(401, ContentServer.message("Not authorized."));
            return;
        }
        JsonArray documents = new JsonArray();
        for (JsonElement e : file.getAsJsonArray("documents")) {
            JsonObject d = e.getAsJsonObject();
            if (d.has("hotspot") && !d.get("hotspot").getAsString().equals(call.param("hotspotId"))) continue;
            JsonObject info = new JsonObject();
            info.addProperty("cid", d.get("id").getAsString());
            info.addProperty("title", d.get("title").getAsString());
            info.addProperty("subtitle", d.get("subtitle").getAsString());
            info.addProperty("date", d.get("date").getAsString());
            info.addProperty("pageCount", d.get("pages").getAsInt());
            JsonObject category = new JsonObject();
            category.addProperty("name", d.get("folder").getAsString());
            info.add("category", category);
            JsonArray pages = new JsonArray();
            for (int p = 1; p <= d.get("pages").getAsInt(); p++) pages.add(p);
            info.add("pages", pages);
            JsonObject pdf = new JsonObject();
            pdf.addProperty("mimeType", "application/pdf");
            JsonArray files = new JsonArray();
            files.add(pdf);
            JsonObject document = new JsonObject();
            document.add("Info", info);
            document.add("Files", files);
            JsonObject item = new JsonObject();
            item.add("Document", document);
            documents.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.add("Documents", documents);
        answer.add("Recommendations", new JsonArray());
        call.json(200, answer);
    }
}
