/*
 * A stand-in for the app's content server, for tests and the start command: its REST service
 * (com.evsanor.pressreader.android.core.net.ApiRequest), answering JSON. The Authorization header
 * carries the auth-token of a device activation (see XmlCommands); what a reader keeps (my
 * newspapers, collections and bookmarks, searches, settings, recently read issues) needs it and is
 * a 401 without a known one. An unknown publication, issue or article is a 404; both carry
 * {"message": text}.
 */
package contentserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class RestApi {
    private static final int FEATURED_PAGE = 3;
    /** The most books one v1/books/search page holds, whatever count the app asks for. */
    private static final int BOOKS_PAGE = 2;

    private final ContentData data;

    RestApi(ContentData data) {
        this.data = data;
    }

    /** Answers the call when its path is one of the REST paths; false otherwise. */
    boolean handle(ContentServer.Call call) throws IOException {
        String[] s = call.path.split("/");
        String family = s[0].toLowerCase(Locale.ROOT);
        String path = call.path.toLowerCase(Locale.ROOT);
        if (path.equals("catalog/publications")) {
            publications(call);
        } else if (path.equals("catalog/navigationpath")) {
            navigationPath(call);
        } else if (path.equals("client/route/publication/resolvebycountryandpublicationname")) {
            resolvePublication(call);
        } else if (family.equals("mynewspapers") && s.length == 2) {
            myNewspapers(call, s[1].toLowerCase(Locale.ROOT));
        } else if (path.equals("v1/homefeed/items") || path.equals("v1/homefeed/token")) {
            homeFeed(call, s[2].toLowerCase(Locale.ROOT));
        } else if (path.equals("v1/clientconfig")) {
            call.json(200, data.clientConfig);
        } else if (family.equals("articles") && s.length == 2) {
            articles(call, s[1].toLowerCase(Locale.ROOT));
        } else if (family.equals("v1") && s.length == 4 && s[1].equalsIgnoreCase("articles") && s[3].equalsIgnoreCase("similars")) {
            similars(call, s[2]);
        } else if (path.equals("articlecomments/getcomments")) {
            comments(call);
        } else if (path.startsWith("v1/articles/") || path.equals("v1/collections")) {
            collections(call, s);
        } else if (path.equals("v2/search") || family.equals("fts") && s.length == 2) {
            search(call, s[s.length - 1].toLowerCase(Locale.ROOT));
        } else if (path.equals("issueinfo/getissueinfo")) {
            issueInfo(call);
        } else if (path.equals("user/getlatestreadissues") || path.equals("user/settings")) {
            user(call, s[1].toLowerCase(Locale.ROOT));
        } else if (path.equals("v1/books") || path.equals("v1/books/search/grouped")) {
            books(call, s.length > 2);
        } else if (path.equals("v1/books/search")) {
            booksSearch(call);
        } else if (family.equals("v1") && s.length == 3 && s[1].equalsIgnoreCase("books")) {
            book(call, s[2], false);
        } else if (family.equals("v1") && s.length == 5 && s[1].equalsIgnoreCase("books") && path.endsWith("/licenses/effective")) {
            book(call, s[2], true);
        } else if (family.equals("v1") && s.length == 5 && s[1].equalsIgnoreCase("books") && path.endsWith("/license/renew")) {
            renewBookLicence(call, s[2]);
        } else if (path.equals("v1/purchase/products")) {
            bookProducts(call);
        } else if (family.equals("v1") && s.length == 4 && s[1].equalsIgnoreCase("content") && s[3].equalsIgnoreCase("license")) {
            bookContentLicence(call, s[2]);
        } else if (family.equals("v1") && s.length == 4 && s[1].equalsIgnoreCase("content") && s[3].equalsIgnoreCase("file")) {
            bookContentFile(call, s[2]);
        } else if (family.equals("catalog") && s.length == 4 && s[1].equalsIgnoreCase("publications") && s[3].equalsIgnoreCase("owner")) {
            owner(call, s[2]);
        } else if (family.equals("v1") && s.length == 4 && s[1].equalsIgnoreCase("collections") && s[3].equalsIgnoreCase("items")
                && data.appCollection(s[2]) != null) {
            appCollectionItems(call, data.appCollection(s[2]));
        } else if (path.equals("personalization/v1/tags/search")) {
            tagsSearch(call);
        } else if (family.equals("v1") && s.length == 4 && s[1].equalsIgnoreCase("gifts") && s[3].equalsIgnoreCase("directlink")) {
            giftLink(call, s[2]);
        } else if (path.startsWith("gifts/campaigns/") && s.length == 3) {
            giftCampaign(call, s[2]);
        } else if (path.startsWith("gifts/campaigns/") && s.length == 4 && s[3].equalsIgnoreCase("allocategift")) {
            allocateGift(call, s[2]);
        } else if (path.equals("subscriptions/trial/eligibility")) {
            trialEligibility(call);
        } else if (family.equals("v1") && s.length == 4 && s[1].equalsIgnoreCase("collections") && s[3].equalsIgnoreCase("items")
                && data.profileCollection(s[2]) != null) {
            appCollectionItems(call, data.profileCollection(s[2]));
        } else if (family.equals("v1") && s.length == 4 && s[1].equalsIgnoreCase("profiles") && s[3].equalsIgnoreCase("collections")) {
            profileCollections(call, s[2]);
        } else if (path.equals("auth/recoverpassword")) {
            recoverPassword(call);
        } else if (family.equals("v1") && s.length == 4 && s[1].equalsIgnoreCase("collections") && s[3].equalsIgnoreCase("items")) {
            collectionItems(call, s[2]);
        } else if (family.equals("social") && s.length == 2 && (s[1].equalsIgnoreCase("get") || s[1].equalsIgnoreCase("vote"))) {
            social(call, s[1].equalsIgnoreCase("vote"));
        } else if (family.equals("kym") && s.length == 2) {
            kym(call, s[1].toLowerCase(Locale.ROOT));
        } else if (family.equals("v1") && s.length == 5 && s[1].equalsIgnoreCase("categories") && path.endsWith("/feed/items")) {
            categoryItems(call, s[2]);
        } else {
            return false;
        }
        return true;
    }

    /**
     * personalization/v1/tags/search?query=&offset=&limit=: the interests (the catalog's categories, as
     * {id, displayName, description}) whose name holds the query, a page from offset.
     */
    private void tagsSearch(ContentServer.Call call) throws IOException {
        String query = call.param("query") != null ? call.param("query").toLowerCase(Locale.ROOT) : "";
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement c : data.catalog.getAsJsonArray("categories")) {
            JsonObject category = c.getAsJsonObject();
            if (!query.isEmpty() && category.get("displayName").getAsString().toLowerCase(Locale.ROOT).contains(query)) {
                JsonObject tag = new JsonObject();
                tag.addProperty("id", category.get("id").getAsInt());
                tag.addProperty("displayName", category.get("displayName").getAsString());
                tag.addProperty("description", category.get("name").getAsString());
                found.add(tag);
            }
        }
        int offset = call.intParam("offset", 0);
        JsonArray items = new JsonArray();
        for (int i = offset; i < Math.min(found.size(), offset + call.intParam("limit", found.size())); i++) items.add(found.get(i));
        JsonObject answer = new JsonObject();
        answer.add("items", items);
        call.json(200, answer);
    }

    /**
     * auth/RecoverPassword (POST {"logonName"}): a password reset for a known account is sent (kept in
     * ContentData.recoveries); an unknown user name is a 404.
     */
    private void recoverPassword(ContentServer.Call call) throws IOException {
        String logonName = JsonParser.parseString(call.body.isEmpty() ? "{}" : call.body).getAsJsonObject().has("logonName")
                ? JsonParser.parseString(call.body).getAsJsonObject().get("logonName").getAsString() : "";
        JsonObject account = data.accountByName(logonName);
        if (!call.method.equals("POST") || account == null) {
            call.json(404, ContentServer.message("There is no account with this user name."));
            return;
        }
        data.recoveries.add(account.get("userName").getAsString());
        call.json(200, new JsonObject());
    }

    /** Each article's votes: reader (auth-token) to +1 or -1. */
    private final Map<String, Map<String, Integer>> votes = new java.util.HashMap<>();

    /**
     * social/get?id and social/vote?id&vote (POST): an article's tally {Vote (the asking reader's own:
     * 1, -1 or 0), LikeItVotes, HateItVotes}; a vote (positive up, negative down, 0 taken back) is the
     * reader's, so it needs a known token (401). An unknown article is a 404.
     */
    private void social(ContentServer.Call call, boolean vote) throws IOException {
        String id = call.param("id");
        if (id == null || !data.articles.containsKey(id)) {
            call.json(404, ContentServer.message("Unknown article " + id));
            return;
        }
        Map<String, Integer> tally = votes.computeIfAbsent(id, k -> new java.util.HashMap<>());
        if (vote) {
            if (reader(call) == null) return;
            int value = Integer.signum(call.intParam("vote", 0));
            if (value == 0) tally.remove(call.token); else tally.put(call.token, value);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("Vote", call.token != null ? tally.getOrDefault(call.token, 0) : 0);
        answer.addProperty("LikeItVotes", tally.values().stream().filter(v -> v > 0).count());
        answer.addProperty("HateItVotes", tally.values().stream().filter(v -> v < 0).count());
        call.json(200, answer);
    }

    /**
     * kym/{page}?cid&date&width&accessToken: the KyM panel of an app page as {height, html, admob}:
     * each publication (only the one of cid, when given) a link to its KyM page in the small viewer.
     * kym/publication?cid is that page itself (HTML), with a link that closes the viewer (height 0)
     * and one that buys the issue. An unknown cid is a 404.
     */
    private void kym(ContentServer.Call call, String page) throws IOException {
        String cid = call.param("cid");
        if (cid != null && !data.publications.containsKey(cid) || page.equals("publication") && cid == null) {
            call.json(404, ContentServer.message("Unknown publication " + cid));
            return;
        }
        StringBuilder html = new StringBuilder("<html><body>");
        if (page.equals("publication")) {
            html.append("<h1>").append(data.publications.get(cid).get("name").getAsString()).append("</h1>")
                    .append("<a href=\"kym://purchase?cid=").append(cid).append("\">Buy</a> <a href=\"kym://height?height=0\">Close</a>");
            call.send(200, "text/html; charset=utf-8", html.append("</body></html>").toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
            return;
        }
        int links = 0;
        for (JsonObject publication : data.publications.values()) {
            String id = publication.get("cid").getAsString();
            if (cid != null && !cid.equals(id)) continue;
            html.append("<p><a href=\"").append(call.base).append("/kym/publication?cid=").append(id).append("&smallview=1\">")
                    .append(publication.get("name").getAsString()).append("</a></p>");
            links++;
        }
        JsonObject content = new JsonObject();
        content.addProperty("height", 40 * links);
        content.addProperty("html", html.append("</body></html>").toString());
        content.addProperty("admob", 0);
        call.json(200, content);
    }

    /** catalog/publications/{cid}/owner: the profile that owns the publication ({id, name}); an unknown one is a 404. */
    private void owner(ContentServer.Call call, String cid) throws IOException {
        JsonObject owner = data.publications.containsKey(cid) ? data.owner(cid) : null;
        if (owner == null) {
            call.json(404, ContentServer.message("Unknown publication " + cid));
            return;
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("id", owner.get("id").getAsString());
        answer.addProperty("name", owner.get("name").getAsString());
        call.json(200, answer);
    }

    /**
     * v1/collections/{id}/items?source&token&pageSize for one of the app's collections (its topics,
     * account.json "appCollections" "items"), whoever asks: a page of its articles as feed entries
     * {"Id","Type":1}; "Token" is the position of the next page, none after the last.
     */
    private void appCollectionItems(ContentServer.Call call, JsonObject collection) throws IOException {
        JsonArray ids = collection.has("items") ? collection.getAsJsonArray("items") : new JsonArray();
        int from = call.intParam("token", 0);
        int to = Math.min(ids.size(), from + call.intParam("pageSize", 20));
        JsonArray items = new JsonArray();
        if (from == 0 && collection.has("campaigns")) {
            // The gift campaigns placed in the collection open its first page, as type 22 blocks.
            for (JsonElement id : collection.getAsJsonArray("campaigns")) {
                JsonObject gift = new JsonObject();
                gift.addProperty("Id", id.getAsString());
                gift.addProperty("Type", 22);
                gift.addProperty("token", "gift-" + id.getAsString());
                gift.add("data", campaign(call, data.campaign(id.getAsString())));
                items.add(gift);
            }
        }
        List<String> articles = new ArrayList<>();
        ids.forEach(id -> articles.add(id.getAsString()));
        articlePage(call, items, articles, from, to);
    }

    /** Answers a page of feed entries: [items], then the articles ids[from, to) as {"Id","Type":1}; "Token" is the next page's position, none after the last. */
    private void articlePage(ContentServer.Call call, JsonArray items, List<String> ids, int from, int to) throws IOException {
        addArticleEntries(items, ids.subList(Math.min(from, to), to));
        JsonObject page = new JsonObject();
        page.add("Items", items);
        if (to < ids.size()) page.addProperty("Token", String.valueOf(to));
        call.json(200, page);
    }

    /**
     * v1/categories/{name}/feed/items?limit&offset (feed/CategoryFeed: an article tag's section): the articles
     * tagged {name}, in the data's order, as {"items":[{"Id","Type":1}]}, limit of them from offset (none past the last).
     */
    private void categoryItems(ContentServer.Call call, String name) throws IOException {
        List<String> ids = new ArrayList<>();
        data.articles.forEach((id, a) -> {
            if (a.has("tags")) a.getAsJsonArray("tags").forEach(t -> {
                if (t.getAsJsonObject().get("name").getAsString().equalsIgnoreCase(name)) ids.add(id);
            });
        });
        int from = call.param("offset") != null ? Integer.parseInt(call.param("offset")) : 0;
        int limit = call.param("limit") != null ? Integer.parseInt(call.param("limit")) : 20;
        JsonArray items = new JsonArray();
        addArticleEntries(items, ids.subList(Math.min(from, ids.size()), Math.min(ids.size(), from + limit)));
        JsonObject page = new JsonObject();
        page.add("items", items);
        call.json(200, page);
    }

    /**
     * v1/articles/{id}/similars (feed/DataProvider: the "more articles" list): the article's similar ones
     * ("similars" in data/catalog.json) as {"items":[{"Id","Type":1}]}; an unknown article is a 404.
     */
    private void similars(ContentServer.Call call, String id) throws IOException {
        JsonObject a = data.articles.get(id);
        if (a == null) {
            call.json(404, ContentServer.message("Unknown article " + id));
            return;
        }
        List<String> ids = new ArrayList<>();
        if (a.has("similars")) a.getAsJsonArray("similars").forEach(similar -> ids.add(similar.getAsString()));
        JsonArray items = new JsonArray();
        addArticleEntries(items, ids);
        JsonObject page = new JsonObject();
        page.add("items", items);
        call.json(200, page);
    }

    /**
     * articlecomments/GetComments?articleId&issueId (content/ContentInfo: an article's comments thread): the
     * article's comments ("comments" in data/catalog.json: id, userName, text, date and their replies under
     * "comments", the keys ArticleComment reads) as {"Id", "Comments"}; an unknown article is a 404.
     */
    private void comments(ContentServer.Call call) throws IOException {
        String id = call.param("articleId");
        JsonObject a = id != null ? data.articles.get(id) : null;
        if (a == null) {
            call.json(404, ContentServer.message("Unknown article " + id));
            return;
        }
        JsonObject thread = new JsonObject();
        thread.addProperty("Id", id);
        thread.add("Comments", a.has("comments") ? a.get("comments") : new JsonArray());
        call.json(200, thread);
    }

    /** The number of posts in a thread, replies included. */
    private static int postsCount(JsonArray posts) {
        int count = 0;
        for (JsonElement post : posts) {
            JsonObject p = post.getAsJsonObject();
            count += 1 + (p.has("comments") ? postsCount(p.getAsJsonArray("comments")) : 0);
        }
        return count;
    }

    /** Adds the articles [ids] to a feed's entries as {"Id","Type":1}. */
    private static void addArticleEntries(JsonArray items, List<String> ids) {
        for (String id : ids) {
            JsonObject item = new JsonObject();
            item.addProperty("Id", id);
            item.addProperty("Type", 1);
            items.add(item);
        }
    }

    /** v1/profiles/{id}/collections: the publisher's collections (without their items); an unknown profile is a 404. */
    private void profileCollections(ContentServer.Call call, String profileId) throws IOException {
        JsonArray collections = data.profileCollections(profileId);
        if (collections == null) {
            call.json(404, ContentServer.message("There is no such profile."));
            return;
        }
        JsonArray answer = new JsonArray();
        for (JsonElement c : collections) {
            JsonObject collection = c.getAsJsonObject().deepCopy();
            collection.remove("items");
            answer.add(collection);
        }
        call.json(200, answer);
    }

    /** A gift campaign as the asking reader sees it: with "user" telling whether they claimed a copy. */
    private JsonObject campaign(ContentServer.Call call, JsonObject campaign) {
        JsonObject answer = campaign.deepCopy();
        ContentData.Activation activation = call.token != null ? data.tokens.get(call.token) : null;
        JsonObject user = new JsonObject();
        user.addProperty("claimed", activation != null && data.reader(activation).gifts.contains(campaign.get("campaignId").getAsString()));
        user.add("canShare", answer.remove("canShare"));
        answer.add("user", user);
        return answer;
    }

    /** gifts/campaigns/{id}: the campaign as the reader sees it; an unknown one is a 404. */
    private void giftCampaign(ContentServer.Call call, String id) throws IOException {
        JsonObject campaign = data.campaign(id);
        if (campaign == null) {
            call.json(404, ContentServer.message("There is no such gift."));
            return;
        }
        call.json(200, campaign(call, campaign));
    }

    /** v1/gifts/{id}/directlink: {"url"} of the campaign's page, to share; an unknown campaign is a 404. */
    private void giftLink(ContentServer.Call call, String id) throws IOException {
        if (data.campaign(id) == null) {
            call.json(404, ContentServer.message("There is no such gift."));
            return;
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("url", call.base + "/gifts/" + id);
        call.json(200, answer);
    }

    /**
     * gifts/campaigns/{id}/allocategift (POST): a copy of the campaign's issue for the reader, one of
     * the claims left; none left is a 409, an unknown campaign a 404, an unknown token a 401.
     */
    private void allocateGift(ContentServer.Call call, String id) throws IOException {
        ContentData.Reader reader = reader(call);
        if (reader == null) return;
        JsonObject campaign = data.campaign(id);
        if (!call.method.equals("POST") || campaign == null) {
            call.json(404, ContentServer.message("There is no such gift."));
            return;
        }
        JsonObject claims = campaign.getAsJsonObject("claims");
        if (!reader.gifts.contains(id)) {
            if (claims.get("remaining").getAsInt() <= 0) {
                call.json(409, ContentServer.message("All copies of this gift have been claimed."));
                return;
            }
            claims.addProperty("remaining", claims.get("remaining").getAsInt() - 1);
            reader.gifts.add(id);
        }
        call.json(200, new JsonObject());
    }

    /**
     * subscriptions/trial/eligibility: {"eligible"}, whether the reader may start a premium trial: an
     * account marked "trialEligible" in account.json may; an anonymous reader or any other account may
     * not. An unknown token is a 401.
     */
    private void trialEligibility(ContentServer.Call call) throws IOException {
        ContentData.Activation activation = call.token != null ? data.tokens.get(call.token) : null;
        if (activation == null) {
            call.json(401, ContentServer.message("Not authorized."));
            return;
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("eligible", activation.account != null && activation.account.has("trialEligible")
                && activation.account.get("trialEligible").getAsBoolean());
        call.json(200, answer);
    }

    /** The reader of the call's token; null after a 401 has been sent. */
    private ContentData.Reader reader(ContentServer.Call call) throws IOException {
        ContentData.Activation activation = call.token != null ? data.tokens.get(call.token) : null;
        if (activation == null) {
            call.json(401, ContentServer.message("Not authorized."));
            return null;
        }
        return data.reader(activation);
    }

    /** catalog/publications: q, country, language, type filter; orderBy; offset and limit page. */
    private void publications(ContentServer.Call call) throws IOException {
        String q = call.param("q") != null ? call.param("q").toLowerCase(Locale.ROOT) : "";
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject p : data.publications.values()) {
            if (!p.get("name").getAsString().toLowerCase(Locale.ROOT).contains(q)
                    || !matches(call.param("country"), p.get("country").getAsString())
                    || !matches(call.param("language"), p.get("language").getAsString())
                    || !matches(call.param("type"), p.get("type").getAsString())) {
                continue;
            }
            found.add(publication(p));
        }
        String order = call.param("orderBy") != null ? call.param("orderBy") : "";
        if (order.startsWith("name")) {
            found.sort(Comparator.comparing(p -> p.get("name").getAsString()));
        } else if (order.startsWith("latestIssueDate")) {
            found.sort(Comparator.comparing((JsonObject p) -> p.get("latestIssueDate").getAsString()).reversed());
        }
        int offset = Math.max(0, call.intParam("offset", 0));
        int limit = Math.max(0, call.intParam("limit", found.size()));
        JsonArray items = new JsonArray();
        found.subList(Math.min(offset, found.size()), (int) Math.min(found.size(), (long) offset + limit)).forEach(items::add);
        JsonObject answer = new JsonObject();
        answer.add("items", items);
        answer.addProperty("totalCount", found.size());
        call.json(200, answer);
    }

    private static boolean matches(String filter, String value) {
        return filter == null || filter.isEmpty() || Arrays.asList(filter.toLowerCase(Locale.ROOT).split(",")).contains(value.toLowerCase(Locale.ROOT));
    }

    /** A publication as the catalog parsers read it, with its latest issue. */
    private JsonObject publication(JsonObject p) {
        JsonObject json = p.deepCopy();
        json.addProperty("title", p.get("name").getAsString());
        JsonObject latest = data.issue(p.get("cid").getAsString(), null);
        if (latest != null) {
            JsonObject issue = new JsonObject();
            issue.addProperty("id", latest.get("id").getAsInt());
            issue.addProperty("cid", latest.get("cid").getAsString());
            issue.addProperty("issueDate", latest.get("date").getAsString() + "T00:00:00Z");
            json.add("latestIssue", issue);
            json.addProperty("latestIssueDate", latest.get("date").getAsString() + "T00:00:00Z");
        }
        return json;
    }

    /** catalog/navigationpath?pathUri=: the catalog entries the path names (publication slug, category, country, language). */
    private void navigationPath(ContentServer.Call call) throws IOException {
        String uri = call.param("pathUri") != null ? call.param("pathUri") : "";
        JsonArray entries = new JsonArray();
        for (String part : uri.toLowerCase(Locale.ROOT).split("/")) {
            JsonObject item = new JsonObject();
            String itemType = "Category";
            String root = null;
            for (JsonObject p : data.publications.values()) {
                if (p.get("slug").getAsString().equals(part) || p.get("cid").getAsString().equals(part)) {
                    itemType = "Publication";
                    item.addProperty("cid", p.get("cid").getAsString());
                    item.addProperty("name", p.get("name").getAsString());
                }
            }
            for (JsonElement c : data.catalog.getAsJsonArray("categories")) {
                if (c.getAsJsonObject().get("name").getAsString().equals(part)) {
                    root = "BaseContentCatalog";
                    item.addProperty("name", part);
                }
            }
            for (JsonElement c : data.catalog.getAsJsonArray("countries")) {
                if (c.getAsJsonObject().get("code").getAsString().equals(part)) {
                    root = "Countries";
                    item.addProperty("iso", part);
                    item.addProperty("name", c.getAsJsonObject().get("name").getAsString());
                }
            }
            for (JsonObject p : data.publications.values()) {
                if (root == null && p.get("language").getAsString().equals(part)) {
                    root = "Languages";
                    item.addProperty("iso", part);
                }
            }
            if (!itemType.equals("Publication") && root == null) {
                continue;
            }
            JsonObject entry = new JsonObject();
            entry.addProperty("itemType", itemType);
            entry.add("item", item);
            JsonObject rootJson = new JsonObject();
            rootJson.addProperty("name", root != null ? root : "Publications");
            entry.add("root", rootJson);
            entries.add(entry);
        }
        if (entries.size() == 0) {
            call.json(404, ContentServer.message("Nothing in the catalog at " + uri));
        } else {
            call.json(200, entries);
        }
    }

    /** client/route/publication/ResolveByCountryAndPublicationName: {"CID"} of the publication. */
    private void resolvePublication(ContentServer.Call call) throws IOException {
        for (JsonObject p : data.publications.values()) {
            if (p.get("country").getAsString().equalsIgnoreCase(call.param("country"))
                    && p.get("slug").getAsString().equalsIgnoreCase(call.param("publication"))) {
                JsonObject answer = new JsonObject();
                answer.addProperty("CID", p.get("cid").getAsString());
                call.json(200, answer);
                return;
            }
        }
        call.json(404, ContentServer.message("No such publication."));
    }

    /** mynewspapers/GetMyNewspapers, AddByCid?cid=, DeleteMyNewspaper?cid=. */
    private void myNewspapers(ContentServer.Call call, String command) throws IOException {
        ContentData.Reader reader = reader(call);
        if (reader == null) {
            return;
        }
        String cid = call.param("cid");
        if (!command.equals("getmynewspapers") && !data.publications.containsKey(cid)) {
            call.json(404, ContentServer.message("Unknown publication " + cid));
            return;
        }
        switch (command) {
            case "addbycid":
                reader.myNewspapers.add(cid);
                break;
            case "deletemynewspaper":
                reader.myNewspapers.remove(cid);
                break;
            case "getmynewspapers":
                break;
            default:
                call.json(404, ContentServer.message("Unknown request"));
                return;
        }
        JsonArray list = new JsonArray();
        for (String each : reader.myNewspapers) {
            JsonObject entry = new JsonObject();
            entry.addProperty("CID", each);
            entry.addProperty("Title", data.publications.get(each).get("name").getAsString());
            list.add(entry);
        }
        call.json(200, list);
    }

    /**
     * v1/homefeed/items?token=&limit=: the reader's home feed, the articles of the latest issues of
     * its newspapers (of every publication while it has none), newest first, from the position the
     * token names; {"Items": [{Id, Type}], "Token": the next position}. v1/homefeed/token (PUT
     * {"token"}) keeps the position the reader has seen.
     */
    private void homeFeed(ContentServer.Call call, String command) throws IOException {
        ContentData.Reader reader = reader(call);
        if (reader == null) {
            return;
        }
        if (command.equals("token")) {
            reader.settings.addProperty("HomeFeedToken", JsonParser.parseString(call.body).getAsJsonObject().get("token").getAsString());
            call.json(200, new JsonObject());
            return;
        }
        List<String> ids = new ArrayList<>();
        for (String cid : reader.myNewspapers.isEmpty() ? data.publications.keySet() : reader.myNewspapers) {
            JsonObject latest = data.issue(cid, null);
            for (JsonElement a : latest != null ? latest.getAsJsonArray("articles") : new JsonArray()) {
                ids.add(a.getAsJsonObject().get("id").getAsString());
            }
        }
        ids.sort(Comparator.comparing((String id) -> data.articleIssue.get(id).get("date").getAsString()).reversed());
        int from = Math.max(0, Math.min(ids.size(), call.intParam("token", 0)));
        int limit = Math.max(0, call.intParam("limit", 20));
        JsonArray items = new JsonArray();
        for (String id : ids.subList(from, Math.min(ids.size(), from + limit))) {
            JsonObject item = new JsonObject();
            item.addProperty("Id", id);
            item.addProperty("Type", 1);
            items.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.add("Items", items);
        answer.addProperty("Token", String.valueOf(from + items.size()));
        call.json(200, answer);
    }

    /** articles/GetFeatured?offset= ({"Items"} of ids to fetch) and articles/GetItems?articles=a,b, ({"Articles"}). */
    private void articles(ContentServer.Call call, String command) throws IOException {
        ContentData.Activation activation = call.token != null ? data.tokens.get(call.token) : null;
        ContentData.Reader reader = activation != null ? data.reader(activation) : null;
        JsonObject answer = new JsonObject();
        if (command.equals("getfeatured")) {
            // offset counts the items had so far plus one per page (FeaturedProvider's paging).
            int offset = Math.max(0, call.intParam("offset", 0));
            int start = offset - offset / (FEATURED_PAGE + 1);
            JsonArray ids = data.catalog.getAsJsonArray("featured");
            JsonArray items = new JsonArray();
            for (int i = start; i < Math.min(ids.size(), start + FEATURED_PAGE); i++) {
                JsonObject item = new JsonObject();
                item.addProperty("Id", ids.get(i).getAsString());
                item.addProperty("Type", 1);
                items.add(item);
            }
            answer.add("Items", items);
        } else if (command.equals("getitems")) {
            JsonArray list = new JsonArray();
            for (String id : (call.param("articles") != null ? call.param("articles") : "").split(",")) {
                if (data.articles.containsKey(id)) {
                    list.add(article(id, reader));
                }
            }
            answer.add("Articles", list);
        } else {
            return404(call);
            return;
        }
        call.json(200, answer);
    }

    private static void return404(ContentServer.Call call) throws IOException {
        call.json(404, ContentServer.message("Unknown request: " + call.path));
    }

    /** An article in the capitalized form ArticleParser reads, with the reader's bookmarks. */
    private JsonObject article(String id, ContentData.Reader reader) {
        JsonObject a = data.articles.get(id);
        JsonObject issue = data.articleIssue.get(id);
        JsonObject publication = data.publications.get(issue.get("cid").getAsString());
        JsonObject json = new JsonObject();
        json.addProperty("Id", id);
        json.addProperty("ArticleId", id);
        json.addProperty("ArticleSource", id);
        json.addProperty("ArticleType", data.isFree(issue) ? 0 : 1);
        json.addProperty("Title", a.get("title").getAsString());
        json.addProperty("Subtitle", a.get("subtitle").getAsString());
        json.addProperty("Byline", a.get("byline").getAsString());
        json.add("Blocks", textBlocks(a.getAsJsonArray("text")));
        // No videos: ArticleParser makes the article's images list from this array (TranslatedArticleHandler reads it).
        json.add("Videos", new JsonArray());
        json.addProperty("Rate", 0.0);
        json.addProperty("Language", publication.get("language").getAsString());
        json.addProperty("PageName", a.get("page").getAsString());
        json.addProperty("Page", a.get("page").getAsInt());
        json.addProperty("Section", a.get("section").getAsString());
        json.add("Issue", issueJson(issue));
        JsonArray tags = new JsonArray();
        if (a.has("tags")) a.getAsJsonArray("tags").forEach(t -> {
            JsonObject tag = new JsonObject();
            tag.add("Id", t.getAsJsonObject().get("id"));
            tag.add("DisplayName", t.getAsJsonObject().get("name"));
            tags.add(tag);
        });
        JsonObject classification = new JsonObject();
        classification.add("Tags", tags);
        json.add("Classification", classification);
        JsonArray bookmarks = new JsonArray();
        if (reader != null && reader.bookmarks.containsKey(id)) {
            for (JsonObject c : reader.collections) {
                if (reader.bookmarks.get(id).contains(c.get("id").getAsString())) {
                    JsonObject label = new JsonObject();
                    label.addProperty("Name", c.get("name").getAsString());
                    JsonArray labels = new JsonArray();
                    labels.add(label);
                    JsonObject bookmark = new JsonObject();
                    bookmark.add("Labels", labels);
                    bookmarks.add(bookmark);
                }
            }
            json.addProperty("BookmarkId", id);
        }
        JsonObject social = new JsonObject();
        social.add("Bookmarks", bookmarks);
        json.add("SocialInfo", social);
        // The comments and the similar articles' count, as ArticleParser reads them (Comment.Posts, PostsCount, SimilarsCount).
        if (a.has("comments")) {
            JsonObject comment = new JsonObject();
            comment.add("Posts", a.get("comments"));
            json.add("Comment", comment);
            json.addProperty("PostsCount", postsCount(a.getAsJsonArray("comments")));
        }
        if (a.has("similars")) json.addProperty("SimilarsCount", a.getAsJsonArray("similars").size());
        return json;
    }

    private JsonObject issueJson(JsonObject issue) {
        JsonObject publication = data.publications.get(issue.get("cid").getAsString());
        JsonObject json = new JsonObject();
        json.addProperty("id", ContentData.issueKey(issue));
        json.addProperty("cid", issue.get("cid").getAsString());
        json.addProperty("date", issue.get("date").getAsString() + "T00:00:00");
        json.addProperty("issueVer", issue.get("version").getAsInt());
        JsonObject newspaper = new JsonObject();
        newspaper.addProperty("cid", publication.get("cid").getAsString());
        newspaper.addProperty("name", publication.get("name").getAsString());
        json.add("newspaper", newspaper);
        return json;
    }

    /**
     * v1/collections (the reader's collections), v1/articles/{id} (one article) and
     * v1/articles/{id}/collections: GET {"collections": [...]}, those it is in; POST {"id"} saves it to the first
     * collection, PUT {"collections": [ids]} sets them, DELETE removes it from all.
     */
    private void collections(ContentServer.Call call, String[] s) throws IOException {
        boolean articleCollections = s.length == 4 && s[3].equalsIgnoreCase("collections");
        if (s.length == 3 || articleCollections) {
            if (!data.articles.containsKey(s[2])) {
                call.json(404, ContentServer.message("Unknown article " + s[2]));
                return;
            }
        } else if (s.length != 2) {
            return404(call);
            return;
        }
        ContentData.Activation activation = call.token != null ? data.tokens.get(call.token) : null;
        if (s.length == 3 && call.param("language") != null) {
            translated(call, s[2], activation != null ? data.reader(activation) : null);
            return;
        }
        if (s.length == 3) {
            call.json(200, article(s[2], activation != null ? data.reader(activation) : null));
            return;
        }
        if (s.length == 2 && call.param("appName") != null) {
            call.json(200, data.appCollections());
            return;
        }
        ContentData.Reader reader = reader(call);
        if (reader == null) {
            return;
        }
        if (!articleCollections) {
            JsonArray list = new JsonArray();
            for (JsonObject c : reader.collections) {
                if (call.param("appName") == null || c.get("isPublic").getAsBoolean()) list.add(c);
            }
            call.json(200, list);
            return;
        }
        String id = s[2];
        JsonObject body = call.body.isEmpty() ? new JsonObject() : JsonParser.parseString(call.body).getAsJsonObject();
        switch (call.method) {
            case "POST": {
                if (reader.collections.isEmpty()) data.addCollection(reader, "Saved");
                reader.bookmarks.computeIfAbsent(id, k -> new LinkedHashSet<>()).add(reader.collections.get(0).get("id").getAsString());
                break;
            }
            case "PUT": {
                LinkedHashSet<String> ids = new LinkedHashSet<>();
                for (JsonElement c : body.getAsJsonArray("collections")) {
                    boolean known = reader.collections.stream().anyMatch(x -> x.get("id").getAsString().equals(c.getAsString()));
                    if (!known) {
                        call.json(404, ContentServer.message("Unknown collection " + c.getAsString()));
                        return;
                    }
                    ids.add(c.getAsString());
                }
                if (ids.isEmpty()) reader.bookmarks.remove(id); else reader.bookmarks.put(id, ids);
                break;
            }
            case "DELETE":
                reader.bookmarks.remove(id);
                break;
            default:
                break;
        }
        JsonArray list = new JsonArray();
        for (JsonObject c : reader.collections) {
            if (reader.bookmarks.containsKey(id) && reader.bookmarks.get(id).contains(c.get("id").getAsString())) list.add(c);
        }
        JsonObject result = new JsonObject();
        result.add("collections", list);
        call.json(200, result);
    }

    /**
     * v1/collections/{id}/items?pageSize&token (feed/CollectionFeed: the bookmarks list): the reader's
     * saved articles in that collection ("all": in any), latest saved first, as feed entries
     * {"Id","Type":1}; "Token" is the position of the next page, none after the last. Unknown
     * collection → 404; no token → 401.
     */
    private void collectionItems(ContentServer.Call call, String collectionId) throws IOException {
        ContentData.Reader reader = reader(call);
        if (reader == null) {
            return;
        }
        boolean all = collectionId.equals("all");
        if (!all && reader.collections.stream().noneMatch(c -> c.get("id").getAsString().equals(collectionId))) {
            call.json(404, ContentServer.message("Unknown collection " + collectionId));
            return;
        }
        List<String> saved = new ArrayList<>();
        for (Map.Entry<String, LinkedHashSet<String>> e : reader.bookmarks.entrySet()) {
            if (all ? !e.getValue().isEmpty() : e.getValue().contains(collectionId)) saved.add(0, e.getKey());
        }
        int from = call.param("token") != null ? Integer.parseInt(call.param("token")) : 0;
        int size = call.param("pageSize") != null ? Integer.parseInt(call.param("pageSize")) : 20;
        articlePage(call, new JsonArray(), saved, from, Math.min(saved.size(), from + size));
    }

    /**
     * v2/search (Query, Languages, Countries, StartDate/EndDate, SortOrder, ContinuationToken, Limit)
     * and fts/GetHistory, GetRecommendation, RemoveHistory.
     */
    private void search(ContentServer.Call call, String command) throws IOException {
        ContentData.Activation activation = call.token != null ? data.tokens.get(call.token) : null;
        ContentData.Reader reader = activation != null ? data.reader(activation) : null;
        switch (command) {
            case "search":
                break;
            case "gethistory":
            case "getrecommendation": {
                String pattern = call.param("pattern") != null ? call.param("pattern").toLowerCase(Locale.ROOT) : "";
                List<String> source = new ArrayList<>();
                if (command.equals("gethistory")) {
                    if (reader == null) {
                        reader(call);
                        return;
                    }
                    source.addAll(reader.searches);
                } else {
                    data.publications.values().forEach(p -> source.add(p.get("name").getAsString()));
                    data.articles.values().forEach(a -> source.add(a.get("title").getAsString()));
                }
                JsonArray list = new JsonArray();
                for (String text : source) {
                    if (list.size() < call.intParam("rowCount", 10) && text.toLowerCase(Locale.ROOT).contains(pattern)) {
                        JsonObject entry = new JsonObject();
                        entry.addProperty("Text", text);
                        list.add(entry);
                    }
                }
                call.json(200, list);
                return;
            }
            case "removehistory":
                if (reader == null) {
                    reader(call);
                    return;
                }
                reader.searches.clear();
                call.json(200, new JsonObject());
                return;
            default:
                return404(call);
                return;
        }
        String query = call.param("Query") != null ? call.param("Query").trim() : "";
        List<String> terms = query.isEmpty() ? new ArrayList<>() : Arrays.asList(query.toLowerCase(Locale.ROOT).split("\\s+"));
        if (reader != null && !query.isEmpty()) {
            reader.searches.remove(query);
            reader.searches.addFirst(query);
        }
        String start = call.param("StartDate") != null ? call.param("StartDate") : "";
        String end = call.param("EndDate") != null ? call.param("EndDate") : "";
        List<String> found = new ArrayList<>();
        for (Map.Entry<String, JsonObject> e : data.articles.entrySet()) {
            JsonObject a = e.getValue();
            JsonObject issue = data.articleIssue.get(e.getKey());
            JsonObject p = data.publications.get(issue.get("cid").getAsString());
            String text = (a.get("title").getAsString() + " " + a.get("subtitle").getAsString() + " " + a.get("text")).toLowerCase(Locale.ROOT);
            String date = issue.get("date").getAsString();
            if (terms.stream().allMatch(text::contains)
                    && matches(call.param("Languages"), p.get("language").getAsString())
                    && matches(call.param("Countries"), p.get("country").getAsString())
                    && (start.isEmpty() || date.compareTo(start.substring(0, Math.min(10, start.length()))) >= 0)
                    && (end.isEmpty() || date.compareTo(end.substring(0, Math.min(10, end.length()))) <= 0)) {
                found.add(e.getKey());
            }
        }
        if ("Date".equalsIgnoreCase(call.param("SortOrder"))) {
            found.sort(Comparator.comparing((String id) -> data.articleIssue.get(id).get("date").getAsString()).reversed());
        }
        // ContinuationToken is a page index: page n starts at n × Limit.
        int page = Math.max(0, call.intParam("ContinuationToken", 0));
        int limit = Math.max(1, call.intParam("Limit", 20));
        long from = (long) page * limit;
        JsonArray items = new JsonArray();
        for (String id : found.subList((int) Math.min(from, found.size()), (int) Math.min(found.size(), from + limit))) {
            JsonObject a = data.articles.get(id);
            JsonObject issue = data.articleIssue.get(id);
            JsonObject item = new JsonObject();
            item.addProperty("type", 1);
            item.addProperty("id", id);
            // The article's region in its issue's layout (the layout names an article's region by its id).
            item.addProperty("RegionId", id);
            item.addProperty("title", a.get("title").getAsString());
            item.addProperty("subtitle", a.get("subtitle").getAsString());
            item.addProperty("author", a.get("byline").getAsString());
            item.addProperty("shortContent", a.getAsJsonArray("text").get(0).getAsString());
            // The article's text, cut at ShortTextLength characters (a full block carries its text).
            StringBuilder articleText = new StringBuilder();
            for (JsonElement line : a.getAsJsonArray("text")) articleText.append(articleText.length() > 0 ? " " : "").append(line.getAsString());
            item.addProperty("text", articleText.substring(0, Math.min(articleText.length(), call.intParam("ShortTextLength", articleText.length()))));
            item.addProperty("language", data.publications.get(issue.get("cid").getAsString()).get("language").getAsString());
            JsonObject issueJson = issueJson(issue);
            item.add("publication", issueJson.get("newspaper"));
            item.add("issue", issueJson);
            items.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.add("items", items);
        answer.add("Items", items);
        answer.addProperty("totalCount", found.size());
        answer.addProperty("continuationToken", page + 1);
        JsonArray tokens = new JsonArray();
        terms.forEach(tokens::add);
        answer.add("queryTokens", tokens);
        call.json(200, answer);
    }

    /** IssueInfo/GetIssueInfo?issue=: the issue's publication title, date and pages; a known reader's opening is remembered. */
    private void issueInfo(ContentServer.Call call) throws IOException {
        JsonObject issue = data.issueById(call.param("issue"));
        if (issue == null) {
            call.json(404, ContentServer.message("Unknown issue " + call.param("issue")));
            return;
        }
        ContentData.Activation activation = call.token != null ? data.tokens.get(call.token) : null;
        if (activation != null) {
            ContentData.Reader reader = data.reader(activation);
            reader.read.remove(issue.get("cid").getAsString());
            reader.read.put(issue.get("cid").getAsString(), issue);
        }
        JsonObject publication = data.publications.get(issue.get("cid").getAsString());
        JsonObject answer = issueJson(issue);
        answer.addProperty("Issue", ContentData.issueKey(issue));
        answer.addProperty("Title", publication.get("name").getAsString());
        answer.addProperty("HasArchive", data.issues.get(issue.get("cid").getAsString()).size() > 1);
        answer.addProperty("Pages", issue.getAsJsonArray("pages").size());
        call.json(200, answer);
    }

    /** user/getlatestreadissues ([{cid, d, w, h}], latest first) and user/settings (GET, or PUT/POST merging the body). */
    private void user(ContentServer.Call call, String command) throws IOException {
        ContentData.Reader reader = reader(call);
        if (reader == null) {
            return;
        }
        if (command.equals("settings")) {
            if (!call.body.isEmpty()) {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseString(call.body).getAsJsonObject().entrySet()) {
                    reader.settings.add(e.getKey(), e.getValue());
                }
            }
            call.json(200, reader.settings);
            return;
        }
        List<JsonObject> read = new ArrayList<>(reader.read.values());
        JsonArray list = new JsonArray();
        for (int i = read.size() - 1; i >= 0; i--) {
            JsonObject entry = new JsonObject();
            entry.addProperty("cid", read.get(i).get("cid").getAsString());
            entry.addProperty("d", read.get(i).get("date").getAsString().replace("-", ""));
            entry.addProperty("w", 600);
            entry.addProperty("h", 800);
            list.add(entry);
        }
        call.json(200, list);
    }

    /**
     * v1/books (POST {"ids"}: those books) and v1/books/search/grouped (POST a search body: the books
     * matching its query and categoryIds, one section per category, with the categories as aggregates).
     */
    private void books(ContentServer.Call call, boolean grouped) throws IOException {
        JsonObject body = call.body.isEmpty() ? new JsonObject() : JsonParser.parseString(call.body).getAsJsonObject();
        JsonArray all = data.books.getAsJsonArray("books");
        if (!grouped) {
            JsonArray list = new JsonArray();
            for (JsonElement id : body.has("ids") ? body.getAsJsonArray("ids") : new JsonArray()) {
                for (JsonElement b : all) {
                    if (b.getAsJsonObject().get("id").getAsString().equals(id.getAsString())) list.add(b);
                }
            }
            call.json(200, list);
            return;
        }
        String query = body.has("query") && !body.get("query").isJsonNull() ? body.get("query").getAsString().toLowerCase(Locale.ROOT) : "";
        JsonArray sections = new JsonArray();
        for (JsonElement c : data.books.getAsJsonArray("categories")) {
            int categoryId = c.getAsJsonObject().get("id").getAsInt();
            if (body.has("categoryIds") && !body.get("categoryIds").isJsonNull()
                    && !body.getAsJsonArray("categoryIds").contains(c.getAsJsonObject().get("id"))) {
                continue;
            }
            JsonArray books = new JsonArray();
            for (JsonElement b : all) {
                JsonObject book = b.getAsJsonObject();
                boolean inCategory = false;
                for (JsonElement bc : book.getAsJsonArray("categories")) inCategory |= bc.getAsJsonObject().get("id").getAsInt() == categoryId;
                String text = (book.get("title").getAsString() + " " + book.get("authorName").getAsString()).toLowerCase(Locale.ROOT);
                if (inCategory && text.contains(query)) books.add(book);
            }
            if (books.size() == 0) continue;
            JsonObject section = new JsonObject();
            section.add("category", c);
            section.add("books", books);
            section.addProperty("totalCount", String.valueOf(books.size()));
            sections.add(section);
        }
        JsonObject aggregates = new JsonObject();
        aggregates.add("categories", data.books.getAsJsonArray("categories"));
        JsonObject answer = new JsonObject();
        answer.add("sections", sections);
        answer.add("aggregates", aggregates);
        call.json(200, answer);
    }
    /**
     * v1/books/search (POST {"query","categoryIds","collectionTypes"}): one page of the books in any
     * of the collections named (featured, newreleases, justadded; all books without), of those
     * categories, whose title or author holds the query: {"title","items","nextPage"} (the first page
     * also {"entitlement":{"totalBooks"}}: the free books), at most
     * BOOKS_PAGE (or the asked "page" count, if fewer) a page; nextPage names the rest (GET
     * v1/books/search?page=&next=), null on the last page.
     */
    private void booksSearch(ContentServer.Call call) throws IOException {
        // A next page (GET ?page=&next=) names the search and where it goes on: "<offset>|<search body>".
        String next = call.param("next");
        int offset = next != null ? Integer.parseInt(next.substring(0, next.indexOf('|'))) : 0;
        String search = next != null ? next.substring(next.indexOf('|') + 1) : call.body;
        JsonObject body = search.isEmpty() ? new JsonObject() : JsonParser.parseString(search).getAsJsonObject();
        int size = Math.min(BOOKS_PAGE, body.has("page") ? body.get("page").getAsInt() : call.intParam("page", BOOKS_PAGE));
        String query = body.has("query") ? body.get("query").getAsString().toLowerCase(Locale.ROOT) : "";
        JsonArray types = body.has("collectionTypes") ? body.getAsJsonArray("collectionTypes") : null;
        JsonArray items = new JsonArray();
        for (JsonElement b : data.books.getAsJsonArray("books")) {
            JsonObject book = b.getAsJsonObject();
            boolean inCollection = types == null;
            for (JsonElement type : types != null ? types : new JsonArray()) {
                JsonArray ids = data.books.getAsJsonObject("collections").getAsJsonArray(type.getAsString());
                inCollection |= ids != null && ids.contains(book.get("id"));
            }
            boolean inCategory = !body.has("categoryIds");
            for (JsonElement c : book.getAsJsonArray("categories")) {
                inCategory |= body.has("categoryIds") && body.getAsJsonArray("categoryIds").contains(c.getAsJsonObject().get("id"));
            }
            String text = (book.get("title").getAsString() + " " + book.get("authorName").getAsString()).toLowerCase(Locale.ROOT);
            if (inCollection && inCategory && text.contains(query)) items.add(book);
        }
        JsonArray page = new JsonArray();
        for (int i = offset; i < Math.min(items.size(), offset + size); i++) page.add(items.get(i));
        JsonObject answer = new JsonObject();
        answer.add("items", page);
        answer.addProperty("nextPage", offset + size < items.size() ? (offset + size) + "|" + body : null);
        if (next == null) {
            // The first page tells how many books the reader's plan gives: the free ones (no plan is paid for).
            int free = 0;
            for (JsonElement b : data.books.getAsJsonArray("books")) free += b.getAsJsonObject().get("free").getAsBoolean() ? 1 : 0;
            JsonObject entitlement = new JsonObject();
            entitlement.addProperty("totalBooks", free);
            answer.add("entitlement", entitlement);
        }
        call.json(200, answer);
    }

    /**
     * v1/books/{id or cid}: one book; v1/books/{id}/licenses/effective: the reader's access to it,
     * {"hasAccess","offlineDays"}: only once the reader took a content licence for it (a free book's;
     * the reader holds no purchase or subscription, so the licence check stays in force). An unknown
     * book is a 404.
     */
    private void book(ContentServer.Call call, String id, boolean access) throws IOException {
        for (JsonElement b : data.books.getAsJsonArray("books")) {
            JsonObject book = b.getAsJsonObject();
            if (book.get("id").getAsString().equals(id) || book.get("cid").getAsString().equals(id)) {
                if (access) {
                    JsonObject status = new JsonObject();
                    status.addProperty("hasAccess", licensed(call).contains(book.get("id").getAsString()));
                    status.addProperty("offlineDays", 30);
                    call.json(200, status);
                } else {
                    call.json(200, book);
                }
                return;
            }
        }
        call.json(404, ContentServer.message("Unknown book " + id));
    }
    /**
     * v1/articles/{id}?language=: the article in that language, from the article's "translations"
     * in the data (title, subtitle, text), with OriginalLanguage its own; the article as it is when
     * asked in its own language; a 404 when the data holds no translation into that language.
     */
    private void translated(ContentServer.Call call, String id, ContentData.Reader reader) throws IOException {
        String language = call.param("language").toLowerCase(Locale.ROOT);
        JsonObject json = article(id, reader);
        String original = json.get("Language").getAsString();
        if (language.equals(original)) {
            call.json(200, json);
            return;
        }
        JsonObject a = data.articles.get(id);
        JsonObject translation = a.has("translations") ? a.getAsJsonObject("translations").getAsJsonObject(language) : null;
        if (translation == null) {
            call.json(404, ContentServer.message("No translation of " + id + " into " + language));
            return;
        }
        json.addProperty("Title", translation.get("title").getAsString());
        json.addProperty("Subtitle", translation.get("subtitle").getAsString());
        json.add("Blocks", textBlocks(translation.getAsJsonArray("text")));
        json.addProperty("Language", language);
        json.addProperty("OriginalLanguage", original);
        call.json(200, json);
    }

    /** An article's paragraphs as the parser's text blocks. */
    private static JsonArray textBlocks(JsonArray paragraphs) {
        JsonArray blocks = new JsonArray();
        for (JsonElement text : paragraphs) {
            JsonObject block = new JsonObject();
            block.addProperty("Role", "text");
            block.addProperty("Text", text.getAsString());
            blocks.add(block);
        }
        return blocks;
    }
    /** The books the caller (its auth-token; "" without one) holds a content licence for. */
    private LinkedHashSet<String> licensed(ContentServer.Call call) {
        return data.licensedBooks.computeIfAbsent(call.token != null ? call.token : "", k -> new LinkedHashSet<>());
    }

    /** The book of the data whose field (id, cid, prn) or content id (acquisitionLink.url) is value; null if none. */
    private JsonObject bookBy(String field, String value) {
        for (JsonElement b : data.books.getAsJsonArray("books")) {
            JsonObject book = b.getAsJsonObject();
            JsonElement v = field.equals("content") ? book.getAsJsonObject("acquisitionLink").get("url") : book.get(field);
            if (v != null && v.getAsString().equals(value)) return book;
        }
        return null;
    }

    /**
     * v1/purchase/products?prn=: the products that give the book with that prn, [{id,price,currency}]:
     * price 0 for a free book, its "price" otherwise; an unknown prn has none.
     */
    private void bookProducts(ContentServer.Call call) throws IOException {
        JsonObject book = call.param("prn") != null ? bookBy("prn", call.param("prn")) : null;
        JsonArray products = new JsonArray();
        if (book != null) {
            JsonObject product = new JsonObject();
            product.addProperty("id", "product-" + book.get("id").getAsString());
            product.addProperty("price", book.get("free").getAsBoolean() ? 0 : book.get("price").getAsFloat());
            product.addProperty("currency", "USD");
            products.add(product);
        }
        call.json(200, products);
    }

    /**
     * v1/content/{content id}/license (the book's acquisitionLink.url; body {deviceKey}): a content
     * licence {id,url,validity{expirationDate}} for a free book, recorded for the caller (its
     * effective licence from then on), url the content file it opens; a book that must be bought is a
     * 403 (no purchase is ever held), an unknown content a 404.
     */
    private void bookContentLicence(ContentServer.Call call, String contentId) throws IOException {
        JsonObject book = bookBy("content", contentId);
        if (book == null) {
            call.json(404, ContentServer.message("Unknown content " + contentId));
            return;
        }
        if (!book.get("free").getAsBoolean()) {
            call.json(403, ContentServer.message("A purchase is required for " + book.get("title").getAsString()));
            return;
        }
        String id = "licence-" + book.get("id").getAsString() + "-" + (data.bookLicences.size() + 1);
        data.bookLicences.put(id, book.get("id").getAsString());
        licensed(call).add(book.get("id").getAsString());
        JsonObject validity = new JsonObject();
        validity.addProperty("expirationDate", new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
                .format(new java.util.Date(System.currentTimeMillis() + 30L * 24 * 3600 * 1000)));
        JsonObject licence = new JsonObject();
        licence.addProperty("id", id);
        licence.addProperty("url", call.base + "/v1/content/" + contentId + "/file?license=" + id);
        licence.add("validity", validity);
        call.json(200, licence);
    }

    /**
     * v1/content/{content id}/file?license=: the book's content, a zip archive (as an EPUB is; the
     * app's download checks the file opens as one) holding placeholder text (its title, author and
     * description), for a licence issued for that book; any other licence is a 403.
     */
    private void bookContentFile(ContentServer.Call call, String contentId) throws IOException {
        JsonObject book = bookBy("content", contentId);
        String licence = call.param("license");
        if (book == null || licence == null || !book.get("id").getAsString().equals(data.bookLicences.get(licence))) {
            call.json(403, ContentServer.message("No licence for content " + contentId));
            return;
        }
        String text = book.get("title").getAsString() + "\n" + book.get("authorName").getAsString() + "\n\n"
                + book.get("description").getAsString() + "\n";
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(bytes)) {
            zip.putNextEntry(new java.util.zip.ZipEntry("book.txt"));
            zip.write(text.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        call.send(200, "application/zip", bytes.toByteArray());
    }

    /**
     * v1/books/{id}/license/renew: RENEWED while the caller holds the book's licence (a free book
     * keeps it), PURCHASE_REQUIRED otherwise; an unknown book is a 404.
     */
    private void renewBookLicence(ContentServer.Call call, String id) throws IOException {
        JsonObject book = bookBy("id", id);
        if (book == null) {
            call.json(404, ContentServer.message("Unknown book " + id));
            return;
        }
        JsonObject renewal = new JsonObject();
        renewal.addProperty("status", licensed(call).contains(id) ? "RENEWED" : "PURCHASE_REQUIRED");
        call.json(200, renewal);
    }
}
