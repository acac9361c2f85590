/*
 * A stand-in for the app's content server, for tests and the start command: the issue download
 * chain. An issue a reader orders (get-issues with result 0, XmlCommands) is queued as a message;
 * get-messages hands the queued messages to the library, each with its licence address, and
 * delete-messages takes them off the queue. The licence address answers the issue's activation
 * document (ActivationResponse in http://tempuri.org/, read by app/library/LibraryItemDownloader),
 * which names the issue's files made here from the data set: the layout archive (layout.xml and a
 * text file per article, read by app/layout2/IssueLayout), the page image archives (p<N>.jpg, read
 * by ui/BitmapUtils) and the issue PDF (ep.odyssey.PdfDocument). Pages are plain solid-colour
 * placeholders, one colour per publication and page. The reader's page sets
 * (v1/issues/{id}/pagesets) and their collections are answered too.
 */
package contentserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

final class IssueDownloads {
    /** Page size in points (PDF) and layout units. */
    static final int PAGE_WIDTH = 600;
    static final int PAGE_HEIGHT = 800;

    private final ContentData data;
    private final HotSpots hotSpots;

    IssueDownloads(ContentData data, HotSpots hotSpots) {
        this.data = data;
        this.hotSpots = hotSpots;
    }

    /**
     * The library's id of an issue, as IssueInfo reads it: the cid (4), the date (yyyyMMdd), six
     * zeros, the issue version (2 digits, read by MyLibraryItem.getIssueVersion) and "001001"; a
     * featured document's is its own ("doc_id_" plus its cid).
     */
    static String libraryId(JsonObject issue) {
        if (issue.has("library")) {
            return issue.get("library").getAsString();
        }
        return ContentData.issueKey(issue) + "000000" + String.format(Locale.US, "%02d", issue.get("version").getAsInt()) + "001001";
    }

    /** An issue (or a featured document) by its library id (or the shorter keys ContentData knows); null when there is none. */
    JsonObject issue(String id) {
        if (id == null) {
            return null;
        }
        if (id.startsWith("doc_id_")) {
            return hotSpots.document(id.substring(7));
        }
        return data.issueById(id.length() > 12 ? id.substring(0, 12) : id);
    }

    /** get-issues with result 0: the issue goes to the reader's library through its message queue, once. */
    void order(ContentData.Activation activation, JsonObject issue) {
        ContentData.Reader reader = data.reader(activation);
        if (reader.ordered.add(libraryId(issue))) {
            JsonObject message = new JsonObject();
            message.addProperty("id", data.nextMessage++);
            message.addProperty("issue", libraryId(issue));
            message.addProperty("sent", new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.US).format(new Date()));
            reader.messages.add(message);
        }
    }

    /** get-messages: the queued messages of the reader (they stay until delete-messages), and the results of its open reports. */
    void messages(StringBuilder out, ContentData.Activation activation, List<String[]> openReports, String base) {
        ContentData.Reader reader = data.reader(activation);
        if (!openReports.isEmpty()) {
            out.append("<open-reports-result>");
            for (String[] open : openReports) {
                JsonObject issue = issue(open[1]);
                if (issue != null) {
                    reader.read.remove(issue.get("cid").getAsString());
                    reader.read.put(issue.get("cid").getAsString(), issue);
                }
                out.append("<open guid=\"").append(XmlCommands.escape(open[0])).append("\" status=\"").append(issue != null ? 1 : 0).append("\"/>");
            }
            out.append("</open-reports-result>");
        }
        for (JsonObject message : reader.messages) {
            JsonObject issue = issue(message.get("issue").getAsString());
            JsonObject publication = data.publications.get(issue.get("cid").getAsString());
            out.append("<message id=\"").append(message.get("id").getAsLong()).append("\" type=\"newspaper\" sent-time=\"")
                    .append(message.get("sent").getAsString()).append("\">")
                    .append("<issue-id>").append(libraryId(issue)).append("</issue-id>")
                    .append("<title>").append(XmlCommands.escape(publication.get("name").getAsString())).append("</title>")
                    .append("<pages>").append(issue.getAsJsonArray("pages").size()).append("</pages>")
                    .append("<enable-smart>true</enable-smart>")
                    .append("<country>").append(publication.get("country").getAsString()).append("</country>")
                    .append("<language>").append(publication.get("language").getAsString()).append("</language>")
                    .append("<get-license-url3>").append(XmlCommands.escape(base + "/issues/activation?issue=" + libraryId(issue)))
                    .append("</get-license-url3></message>");
        }
    }

    /** delete-messages: the messages with these ids leave the reader's queue. */
    void deleteMessages(ContentData.Activation activation, List<String> ids) {
        data.reader(activation).messages.removeIf(m -> ids.contains(m.get("id").getAsString()));
    }

    /** Answers the call when it is one of the download chain's paths; false otherwise. */
    boolean handle(ContentServer.Call call) throws IOException {
        String[] s = call.path.split("/");
        if (s.length == 4 && s[0].equals("v1") && s[1].equals("issues") && s[3].equals("pagesets")) {
            pageSets(call, s[2]);
        } else if (s.length == 4 && s[0].equals("v1") && s[1].equals("pagesets") && s[3].equals("collections")) {
            JsonObject answer = new JsonObject();
            answer.add("collections", new JsonArray());
            call.json(issue(s[2].split("-")[0]) != null ? 200 : 404, answer);
        } else if (s.length == 2 && s[0].equals("issues") && s[1].equals("activation")) {
            activation(call);
        } else if (s.length == 3 && s[0].equals("issues")) {
            JsonObject issue = issue(s[1]);
            if (issue == null) {
                call.json(404, ContentServer.message("No such issue."));
            } else if (s[2].equals("layout.zip")) {
                call.send(200, "application/zip", layout(issue));
            } else if (s[2].equals("pages.zip") || s[2].equals("small_pages.zip") || s[2].equals("zooms.zip")) {
                call.send(200, "application/zip", pageImages(issue, s[2].equals("small_pages.zip") ? 4 : 2));
            } else if (s[2].equals("issue.pdf")) {
                call.send(200, "application/pdf", pdf(issue));
            } else {
                call.json(404, ContentServer.message("No such file."));
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * The activation document of an issue, for the activation named by the address
     * (activationNumber, added by the app): the issue's files and pages. An unknown activation, an
     * issue the reader hasn't ordered, or a document the device may not read (HotSpots.mayRead), gets
     * the status ActivationFailed and no files.
     */
    private void activation(ContentServer.Call call) throws IOException {
        JsonObject issue = issue(call.param("issue"));
        ContentData.Activation activation = data.activations.get(call.param("activationNumber"));
        StringBuilder out = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><ActivationResponse xmlns=\"http://tempuri.org/\">");
        if (issue == null || activation == null || !(issue.has("library") ? hotSpots.mayRead(issue, activation) : data.reader(activation).ordered.contains(libraryId(issue)))) {
            out.append("<StatusCode>ActivationFailed</StatusCode>");
        } else {
            String files = call.base + "/issues/" + libraryId(issue) + "/";
            out.append("<StatusCode>Success</StatusCode>")
                    .append("<Certificate>").append(activation.id).append('-').append(libraryId(issue)).append("</Certificate>")
                    .append("<Issue>").append(libraryId(issue)).append("</Issue>")
                    .append("<EncryptionType>0</EncryptionType>")
                    .append("<DocumentOptions><ScreenshotProtectionLevel>0</ScreenshotProtectionLevel><EnableTTS>true</EnableTTS></DocumentOptions>")
                    .append("<LayoutVersion>1</LayoutVersion>")
                    .append("<ExpungeVersion>0</ExpungeVersion>")
                    .append("<DocumentInfo><IsRightToLeft>false</IsRightToLeft><Pages>");
            JsonArray pages = issue.getAsJsonArray("pages");
            for (int p = 1; p <= pages.size(); p++) {
                out.append("<Page PageNumber=\"").append(p).append("\" PageName=\"").append(XmlCommands.escape(pages.get(p - 1).getAsString()))
                        .append("\" Section=\"").append(XmlCommands.escape(section(issue, p))).append("\" W=\"").append(PAGE_WIDTH)
                        .append("\" H=\"").append(PAGE_HEIGHT).append("\" ZoomScales=\"1,2\"/>");
            }
            out.append("</Pages></DocumentInfo>")
                    .append("<DownloadUrls><Url>").append(XmlCommands.escape(files + "issue.pdf")).append("</Url></DownloadUrls>")
                    .append("<SmartLayoutUrls><Url>").append(XmlCommands.escape(files + "layout.zip")).append("</Url></SmartLayoutUrls>")
                    .append("<ThumbnailUrlsByWidth><Url>").append(XmlCommands.escape(files + "pages.zip")).append("</Url></ThumbnailUrlsByWidth>")
                    .append("<ThumbnailUrlsByHeight><Url>").append(XmlCommands.escape(files + "small_pages.zip")).append("</Url></ThumbnailUrlsByHeight>")
                    .append("<ZoomUrls><Url>").append(XmlCommands.escape(files + "zooms.zip")).append("</Url></ZoomUrls>");
        }
        out.append("</ActivationResponse>");
        call.send(200, "text/xml; charset=utf-8", out.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** A page's section: that of its first article, else of the page before it ("Front" for the first). */
    private static String section(JsonObject issue, int page) {
        String section = "Front";
        for (int p = 1; p <= page; p++) {
            for (JsonElement a : issue.getAsJsonArray("articles")) {
                if (a.getAsJsonObject().get("page").getAsInt() == p) {
                    section = a.getAsJsonObject().get("section").getAsString();
                    break;
                }
            }
        }
        return section;
    }

    /** The layout archive: layout.xml with the pages and the articles on them, and each article's text (one paragraph a line). */
    private byte[] layout(JsonObject issue) throws IOException {
        JsonObject publication = issue.has("library") ? issue : data.publications.get(issue.get("cid").getAsString());
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        xml.append("<issue ID=\"").append(libraryId(issue)).append("\" title=\"").append(XmlCommands.escape(publication.get("name").getAsString()))
                .append("\" language=\"").append(publication.get("language").getAsString()).append("\" version=\"").append(issue.get("version").getAsInt()).append("\">");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            JsonArray pages = issue.getAsJsonArray("pages");
            for (int p = 1; p <= pages.size(); p++) {
                xml.append("<page number=\"").append(p).append("\" name=\"").append(XmlCommands.escape(pages.get(p - 1).getAsString()))
                        .append("\" section=\"").append(XmlCommands.escape(section(issue, p))).append("\" rect=\"0 0 ")
                        .append(PAGE_WIDTH).append(' ').append(PAGE_HEIGHT).append("\" zoom_scales=\"1,2\">");
                int top = 40;
                for (JsonElement a : issue.getAsJsonArray("articles")) {
                    JsonObject article = a.getAsJsonObject();
                    if (article.get("page").getAsInt() != p) {
                        continue;
                    }
                    String id = article.get("id").getAsString();
                    String path = "articles/" + id + ".txt";
                    xml.append("<article id=\"").append(id).append("\" uuid=\"").append(id).append("\">")
                            .append("<title><text>").append(XmlCommands.escape(article.get("title").getAsString())).append("</text><rect>40 ").append(top).append(" 520 60</rect></title>")
                            .append("<subtitle><text>").append(XmlCommands.escape(article.get("subtitle").getAsString())).append("</text></subtitle>")
                            .append("<byline><text>").append(XmlCommands.escape(article.get("byline").getAsString())).append("</text></byline>")
                            .append("<text path=\"").append(path).append("\"/>");
                    if (article.has("image")) {
                        // The article's picture: an image region (regionguid, rect, caption) inside its rect.
                        JsonObject image = article.getAsJsonObject("image");
                        xml.append("<image id=\"").append(id).append("\" regionguid=\"").append(UUID.nameUUIDFromBytes(id.getBytes(StandardCharsets.UTF_8)))
                                .append("\"><rect>40 ").append(top + 80).append(' ').append(image.get("width").getAsInt()).append(' ').append(image.get("height").getAsInt())
                                .append("</rect><caption><text>").append(XmlCommands.escape(image.get("caption").getAsString())).append("</text></caption></image>");
                    }
                    xml.append("<rect>40 ").append(top).append(" 520 300</rect></article>");
                    StringBuilder text = new StringBuilder();
                    for (JsonElement line : article.getAsJsonArray("text")) {
                        text.append(line.getAsString()).append('\n');
                    }
                    zip.putNextEntry(new ZipEntry(path));
                    zip.write(text.toString().getBytes(StandardCharsets.UTF_8));
                    zip.closeEntry();
                    top += 340;
                }
                xml.append("</page>");
            }
            xml.append("</issue>");
            zip.putNextEntry(new ZipEntry("layout.xml"));
            zip.write(xml.toString().getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }

    /** The issue's page colour, as the thumbnails (ContentServer.image) have it. */
    private static int colour(JsonObject issue, int page) {
        return (issue.get("cid").getAsString().hashCode() * 0x9e3779 + page * 0x3f1d2b) & 0xffffff;
    }

    /** An archive of the page images p1.jpg, p2.jpg, ..., each the page size divided by [scale]. */
    private static byte[] pageImages(JsonObject issue, int scale) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (int p = 1; p <= issue.getAsJsonArray("pages").size(); p++) {
                BufferedImage image = new BufferedImage(PAGE_WIDTH / scale, PAGE_HEIGHT / scale, BufferedImage.TYPE_INT_RGB);
                java.awt.Graphics2D g = image.createGraphics();
                g.setColor(new java.awt.Color(colour(issue, p)));
                g.fillRect(0, 0, image.getWidth(), image.getHeight());
                g.dispose();
                zip.putNextEntry(new ZipEntry("p" + p + ".jpg"));
                ImageIO.write(image, "jpg", zip);
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    /** The issue as a PDF: one page per page, filled with the page's colour. */
    private static byte[] pdf(JsonObject issue) {
        int pages = issue.getAsJsonArray("pages").size();
        List<String> objects = new ArrayList<>();
        StringBuilder kids = new StringBuilder();
        for (int p = 0; p < pages; p++) {
            kids.append(3 + 2 * p).append(" 0 R ");
        }
        objects.add("<< /Type /Catalog /Pages 2 0 R >>");
        objects.add("<< /Type /Pages /Kids [" + kids.toString().trim() + "] /Count " + pages + " >>");
        for (int p = 1; p <= pages; p++) {
            int rgb = colour(issue, p);
            String content = String.format(Locale.US, "%.3f %.3f %.3f rg 0 0 %d %d re f", (rgb >> 16 & 0xff) / 255f,
                    (rgb >> 8 & 0xff) / 255f, (rgb & 0xff) / 255f, PAGE_WIDTH, PAGE_HEIGHT);
            objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 " + PAGE_WIDTH + " " + PAGE_HEIGHT + "] /Contents " + (4 + 2 * (p - 1)) + " 0 R >>");
            objects.add("<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream");
        }
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.size(); i++) {
            offsets.add(pdf.length());
            pdf.append(i + 1).append(" 0 obj\n").append(objects.get(i)).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.size() + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            pdf.append(String.format(Locale.US, "%010d 00000 n \n", offset));
        }
        pdf.append("trailer\n<< /Size ").append(objects.size() + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.US_ASCII);
    }

    /** v1/issues/{id}/pagesets: one page set a page; an unknown issue is a 404. */
    private void pageSets(ContentServer.Call call, String id) throws IOException {
        JsonObject issue = issue(id);
        if (issue == null) {
            call.json(404, ContentServer.message("No such issue."));
            return;
        }
        JsonArray sets = new JsonArray();
        for (int p = 1; p <= issue.getAsJsonArray("pages").size(); p++) {
            JsonObject set = new JsonObject();
            set.addProperty("id", libraryId(issue) + "-" + p);
            set.addProperty("issue", libraryId(issue));
            JsonArray pages = new JsonArray();
            pages.add(p);
            set.add("pages", pages);
            sets.add(set);
        }
        JsonObject answer = new JsonObject();
        answer.add("pageSets", sets);
        call.json(200, answer);
    }
}
