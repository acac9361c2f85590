/*
 * A stand-in for the app's content server, for tests and the start command: the data set it
 * serves (publications, issues with their pages and articles, books, the account and the client
 * configuration, read from stubs/contentserver/data) and the state that requests change: device
 * activations and their tokens, sign-in sessions, and each reader's my-newspapers list, collections
 * and bookmarks, searches, settings and recently read issues.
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class ContentData {
    final JsonObject catalog;
    final JsonObject books;
    final JsonObject clientConfig;
    private final JsonObject accountFile;
    /** The store products offered for the paid publications' issues (orders.json). */
    final JsonObject orders;

    final Map<String, JsonObject> publications = new LinkedHashMap<>();
    /** Each publication's issues, newest first. */
    final Map<String, List<JsonObject>> issues = new HashMap<>();
    final Map<String, JsonObject> articles = new LinkedHashMap<>();
    /** The issue each article is in. */
    final Map<String, JsonObject> articleIssue = new HashMap<>();

    final Map<String, Activation> activations = new HashMap<>();
    final Map<String, Activation> tokens = new HashMap<>();
    /** Sign-in sessions opened by get-session. */
    final List<String> sessions = new ArrayList<>();
    /** The accounts a password reset was sent to (auth/RecoverPassword). */
    final List<String> recoveries = new ArrayList<>();
    /** Book content licences issued (v1/content/{id}/license): licence id to the book's id. */
    final Map<String, String> bookLicences = new LinkedHashMap<>();
    /** The books each holder (a device's auth-token; "" without one) holds a licence for. */
    final Map<String, LinkedHashSet<String>> licensedBooks = new HashMap<>();
    private final Map<String, Reader> readers = new HashMap<>();
    private int nextActivation = 1;
    private int nextCollection = 1;
    int nextMessage = 1;

    /** A device's activation on the server: anonymous, or signed in to an account. */
    static final class Activation {
        String id;
        String token;
        /** The account signed in on this device; null while anonymous. */
        JsonObject account;
        boolean authorized = true;
    }

    /** What one reader (an account, or an anonymous device) keeps on the server. */
    static final class Reader {
        final LinkedHashSet<String> myNewspapers = new LinkedHashSet<>();
        final List<JsonObject> collections = new ArrayList<>();
        /** Article id to the ids of the collections it is saved in. */
        final Map<String, LinkedHashSet<String>> bookmarks = new LinkedHashMap<>();
        final LinkedList<String> searches = new LinkedList<>();
        /** Publication cid to the issue last opened. */
        final LinkedHashMap<String, JsonObject> read = new LinkedHashMap<>();
        JsonObject settings = new JsonObject();
        /** The reader's subscriptions (delivery orders): order item id to publication cid. */
        final LinkedHashMap<Long, String> subscriptions = new LinkedHashMap<>();
        /** The library ids of the issues the reader ordered (IssueDownloads). */
        final LinkedHashSet<String> ordered = new LinkedHashSet<>();
        /** The gift campaigns the reader claimed a copy of. */
        final LinkedHashSet<String> gifts = new LinkedHashSet<>();
        /** Messages not yet taken off by delete-messages: {id, issue, sent}. */
        final List<JsonObject> messages = new ArrayList<>();
        /** The issues (cid + yyyyMMdd) the reader bought on their own, paid from the account's balance. */
        final LinkedHashSet<String> purchased = new LinkedHashSet<>();
    }

    ContentData(File dir) {
        catalog = read(new File(dir, "catalog.json"));
        books = read(new File(dir, "books.json"));
        clientConfig = read(new File(dir, "clientconfig.json"));
        accountFile = read(new File(dir, "account.json"));
        orders = read(new File(dir, "orders.json"));
        for (JsonElement p : catalog.getAsJsonArray("publications")) {
            JsonObject publication = p.getAsJsonObject();
            publications.put(publication.get("cid").getAsString(), publication);
            issues.put(publication.get("cid").getAsString(), new ArrayList<>());
        }
        for (JsonElement i : catalog.getAsJsonArray("issues")) {
            JsonObject issue = i.getAsJsonObject();
            issues.get(issue.get("cid").getAsString()).add(issue);
            for (JsonElement a : issue.getAsJsonArray("articles")) {
                articles.put(a.getAsJsonObject().get("id").getAsString(), a.getAsJsonObject());
                articleIssue.put(a.getAsJsonObject().get("id").getAsString(), issue);
            }
        }
        for (List<JsonObject> list : issues.values()) {
            list.sort((a, b) -> b.get("date").getAsString().compareTo(a.get("date").getAsString()));
        }
    }

    /** The data folder: the contentserver.data property, else stubs/contentserver/data under the working folder or its parent. */
    static File findDataDir() {
        String property = System.getProperty("contentserver.data");
        if (property != null) {
            return new File(property);
        }
        File here = new File("stubs/contentserver/data");
        return here.isDirectory() ? here : new File("../stubs/contentserver/data");
    }

    private static JsonObject read(File file) {
        try {
            return JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("Content server data missing: " + file, e);
        }
    }

    /** The account with this user name (any case) and password; null when either is wrong. */
    JsonObject account(String userName, String password) {
        for (JsonElement a : accountFile.getAsJsonArray("accounts")) {
            JsonObject account = a.getAsJsonObject();
            if (account.get("userName").getAsString().equalsIgnoreCase(userName)
                    && account.get("password").getAsString().equals(password)) {
                return account;
            }
        }
        return null;
    }

    /** The account with this user name (any case); null when there is none. */
    JsonObject accountByName(String userName) {
        for (JsonElement a : accountFile.getAsJsonArray("accounts")) {
            if (a.getAsJsonObject().get("userName").getAsString().equalsIgnoreCase(userName)) {
                return a.getAsJsonObject();
            }
        }
        return null;
    }

    /** A new account with this user name and password (universal-register of an unknown user name). */
    JsonObject register(String userName, String password) {
        JsonArray accounts = accountFile.getAsJsonArray("accounts");
        JsonObject account = new JsonObject();
        account.addProperty("userName", userName);
        account.addProperty("password", password);
        account.addProperty("userId", "u-" + (7001 + accounts.size()));
        account.addProperty("accountId", 7001 + accounts.size());
        account.addProperty("firstName", "");
        account.addProperty("lastName", "");
        account.addProperty("country", "");
        account.add("myNewspapers", new JsonArray());
        account.add("defaultLocales", new JsonArray());
        account.add("collections", new JsonArray());
        account.add("bookmarks", new JsonObject());
        accounts.add(account);
        return account;
    }

    /** The devices of an account: those in its data ("devices") and the activations signed in to it. */
    List<JsonObject> devices(JsonObject account) {
        List<JsonObject> devices = new ArrayList<>();
        if (account.has("devices")) {
            for (JsonElement d : account.getAsJsonArray("devices")) devices.add(d.getAsJsonObject());
        }
        for (Activation a : activations.values()) {
            if (a.account == account) {
                JsonObject d = new JsonObject();
                d.addProperty("activationNumber", a.id);
                d.addProperty("clientNumber", a.id);
                d.addProperty("clientName", "Android");
                d.addProperty("lastActiveAt", System.currentTimeMillis() / 1000);
                d.addProperty("createdAt", System.currentTimeMillis() / 1000);
                devices.add(d);
            }
        }
        return devices;
    }

    /** Whether an account with a "deviceLimit" has that many devices besides this one. */
    boolean atDeviceLimit(JsonObject account, Activation activation) {
        if (!account.has("deviceLimit")) {
            return false;
        }
        int others = 0;
        for (JsonObject d : devices(account)) {
            if (activation == null || !activation.id.equals(d.get("activationNumber").getAsString())) others++;
        }
        return others >= account.get("deviceLimit").getAsInt();
    }

    /** Removes a device of the named account's own list; false when it has no such device. */
    boolean removeDevice(String userName, String activationNumber) {
        JsonObject account = accountByName(userName);
        if (account == null || !account.has("devices")) {
            return false;
        }
        JsonArray devices = account.getAsJsonArray("devices");
        for (int i = 0; i < devices.size(); i++) {
            if (devices.get(i).getAsJsonObject().get("activationNumber").getAsString().equals(activationNumber)) {
                devices.remove(i);
                return true;
            }
        }
        return false;
    }

    /** The account the latest sign-in was refused for at its device limit. */
    JsonObject refusedFor;

    private long nextOrder = 5001;

    /** The item id of a new order. */
    long nextOrderId() {
        return nextOrder++;
    }

    Activation newActivation() {
        Activation activation = new Activation();
        activation.id = "A" + (nextActivation++);
        activation.token = UUID.randomUUID().toString();
        activations.put(activation.id, activation);
        tokens.put(activation.token, activation);
        return activation;
    }

    /**
     * A sign-in on an anonymous device: the device gets a new token for the account, while its old
     * token stays the anonymous reader's (as the app's account-settings migration reads it).
     */
    void signInToken(Activation activation) {
        Activation anonymous = new Activation();
        anonymous.id = activation.id;
        anonymous.token = activation.token;
        tokens.put(anonymous.token, anonymous);
        activation.token = UUID.randomUUID().toString();
        tokens.put(activation.token, activation);
    }

    void removeActivation(Activation activation) {
        activations.remove(activation.id);
        tokens.remove(activation.token);
    }

    /** The reader an activation acts for: its account when signed in, else the device. */
    Reader reader(Activation activation) {
        String key = activation.account != null ? "user:" + activation.account.get("userName").getAsString() : "device:" + activation.id;
        Reader reader = readers.get(key);
        if (reader == null) {
            reader = new Reader();
            if (activation.account != null) {
                for (JsonElement cid : activation.account.getAsJsonArray("myNewspapers")) reader.myNewspapers.add(cid.getAsString());
                for (JsonElement c : activation.account.getAsJsonArray("collections")) reader.collections.add(c.getAsJsonObject().deepCopy());
                for (Map.Entry<String, JsonElement> e : activation.account.getAsJsonObject("bookmarks").entrySet()) {
                    LinkedHashSet<String> ids = new LinkedHashSet<>();
                    for (JsonElement id : e.getValue().getAsJsonArray()) ids.add(id.getAsString());
                    reader.bookmarks.put(e.getKey(), ids);
                }
                reader.settings.add("DefaultLocales", activation.account.get("defaultLocales").deepCopy());
                if (activation.account.has("subscriptions")) {
                    for (JsonElement cid : activation.account.getAsJsonArray("subscriptions")) reader.subscriptions.put(nextOrderId(), cid.getAsString());
                }
            } else {
                for (JsonElement c : accountFile.getAsJsonArray("deviceCollections")) reader.collections.add(c.getAsJsonObject().deepCopy());
            }
            readers.put(key, reader);
        }
        return reader;
    }

    /** The collections the app offers (its topics, v1/collections?appName=), whoever asks. */
    JsonArray appCollections() {
        return accountFile.getAsJsonArray("appCollections").deepCopy();
    }

    /** One of the collections the app offers, by id; null when there is none. */
    JsonObject appCollection(String id) {
        for (JsonElement c : accountFile.getAsJsonArray("appCollections")) {
            if (c.getAsJsonObject().get("id").getAsString().equals(id)) return c.getAsJsonObject();
        }
        return null;
    }

    /** A publisher's collections (account.json "profiles" "collections"); null for an unknown profile. */
    JsonArray profileCollections(String profileId) {
        for (JsonElement p : accountFile.getAsJsonArray("profiles")) {
            JsonObject profile = p.getAsJsonObject();
            if (profile.get("id").getAsString().equals(profileId)) {
                return profile.has("collections") ? profile.getAsJsonArray("collections") : new JsonArray();
            }
        }
        return null;
    }

    /** One of the publishers' collections, by id; null when there is none. */
    JsonObject profileCollection(String id) {
        for (JsonElement p : accountFile.getAsJsonArray("profiles")) {
            JsonObject profile = p.getAsJsonObject();
            for (JsonElement c : profile.has("collections") ? profile.getAsJsonArray("collections") : new JsonArray()) {
                if (c.getAsJsonObject().get("id").getAsString().equals(id)) return c.getAsJsonObject();
            }
        }
        return null;
    }

    /** A publisher's gift campaign (account.json "campaigns") by id, its claims counted here; null when none. */
    JsonObject campaign(String id) {
        for (JsonElement c : accountFile.getAsJsonArray("campaigns")) {
            if (c.getAsJsonObject().get("campaignId").getAsString().equals(id)) return c.getAsJsonObject();
        }
        return null;
    }

    /** The profile (publisher) that owns the publication; null when none does. */
    JsonObject owner(String cid) {
        for (JsonElement p : accountFile.getAsJsonArray("profiles")) {
            for (JsonElement c : p.getAsJsonObject().getAsJsonArray("cids")) {
                if (c.getAsString().equals(cid)) return p.getAsJsonObject();
            }
        }
        return null;
    }

    /** A new collection of the reader's, named as given. */
    JsonObject addCollection(Reader reader, String name) {
        JsonObject collection = new JsonObject();
        collection.addProperty("id", "n" + (nextCollection++));
        collection.addProperty("name", name);
        collection.addProperty("type", 0);
        collection.addProperty("isPublic", false);
        collection.addProperty("slug", name.toLowerCase().replace(' ', '-'));
        reader.collections.add(collection);
        return collection;
    }

    /** The issue of a publication on a date (yyyyMMdd or yyyy-MM-dd; null or empty: the latest); null when there is none. */
    JsonObject issue(String cid, String date) {
        List<JsonObject> list = cid != null ? issues.get(cid) : null;
        if (list == null || list.isEmpty()) {
            return null;
        }
        if (date == null || date.isEmpty()) {
            return list.get(0);
        }
        String digits = date.replace("-", "");
        for (JsonObject issue : list) {
            if (digits.startsWith(issue.get("date").getAsString().replace("-", ""))) {
                return issue;
            }
        }
        return null;
    }

    /** An issue by its number or by its key, the cid followed by the date digits (e.g. 100120261214). */
    JsonObject issueById(String id) {
        for (List<JsonObject> list : issues.values()) {
            for (JsonObject issue : list) {
                if (issue.get("id").getAsString().equals(id) || issueKey(issue).equals(id)) {
                    return issue;
                }
            }
        }
        return null;
    }

    static String issueKey(JsonObject issue) {
        return issue.get("cid").getAsString() + issue.get("date").getAsString().replace("-", "");
    }

    /** Whether the activation's reader claimed a gift campaign of the issue (its giftItem's issueKey). */
    boolean gifted(Activation activation, JsonObject issue) {
        for (String id : reader(activation).gifts) {
            if (campaign(id).getAsJsonObject("giftItem").get("issueKey").getAsString().equals(issueKey(issue))) return true;
        }
        return false;
    }

    /** Whether the issue may be had without a paid subscription: the server's own access rule. */
    boolean isFree(JsonObject issue) {
        return publications.get(issue.get("cid").getAsString()).get("isFree").getAsBoolean();
    }
}
