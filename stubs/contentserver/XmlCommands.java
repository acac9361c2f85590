/*
 * A stand-in for the app's content server, for tests and the start command: its XML commands. The
 * app posts <nd><request command="..." activation-id="..." token="...">body</request></nd> to
 * <base>/<command> (app.catalog3.ApiRequest); each answer is <nd><response>...</response></nd>, or
 * <nd><error code="...">text</error></nd> when the command fails: code 200 for a wrong user name or
 * password, 201 for a device or account that is not activated, 2 for an unknown publication, issue,
 * session or token.
 */
package contentserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilderFactory;

final class XmlCommands {
    static final int WRONG_CREDENTIALS = 200;
    static final int NOT_ACTIVATED = 201;
    static final int UNKNOWN = 2;

    private static final List<String> COMMANDS = Arrays.asList("ping", "get-base-urls", "get-config",
            "get-thumbnail-urls", "get-images-url", "get-service", "get-session", "universal-register", "activate",
            "authorize-token", "sign-out", "authorize-device", "set-device-state", "unregister", "change-password",
            "get-subscription-status", "get-catalog", "get-latest-issues", "get-issue-dates",
            "get-multiple-issue-dates", "get-issues", "get-messages", "delete-messages", "get-activations");

    /** The subscription (delivery order) commands: the order screen's Subscribe switch; the bundles sold. */
    private static final List<String> ORDER_COMMANDS = Arrays.asList("create-order2", "delete-order", "get-subscriptions", "get-bundles");

    private final ContentData data;
    private final IssueDownloads downloads;

    XmlCommands(ContentData data, IssueDownloads downloads) {
        this.data = data;
        this.downloads = downloads;
    }

    /** Answers the call when its path is one of the commands; false otherwise. */
    boolean handle(ContentServer.Call call, String command) throws IOException {
        if (!COMMANDS.contains(command) && !ORDER_COMMANDS.contains(command)) {
            return false;
        }
        Element request = request(call.body);
        StringBuilder out = new StringBuilder();
        try {
            answer(call, command, request, out);
            reply(call, "<response>" + out + "</response>");
        } catch (Failure failure) {
            reply(call, "<error code=\"" + failure.code + "\">" + escape(failure.getMessage()) + "</error>");
        }
        return true;
    }

    private void answer(ContentServer.Call call, String command, Element request, StringBuilder out) throws Failure {
        String activationId = request != null ? request.getAttribute("activation-id") : "";
        ContentData.Activation activation = data.activations.get(activationId);
        switch (command) {
            case "ping":
                break;
            case "get-base-urls":
                for (String name : new String[]{"base-url", "server-url", "upload-url", "hub-url"}) {
                    out.append("<service name=\"").append(name).append("\" version=\"1\"><url>")
                            .append(escape(call.base + (name.equals("server-url") ? "/" : ""))).append("</url></service>");
                }
                break;
            case "get-config":
                for (Map.Entry<String, JsonElement> e : data.clientConfig.getAsJsonObject("config").entrySet()) {
                    out.append("<string name=\"").append(escape(e.getKey())).append("\">")
                            .append(escape(e.getValue().getAsString())).append("</string>");
                }
                break;
            case "get-thumbnail-urls":
                out.append("<thumbnailUrls><thumbnailUrl>").append(escape(call.base)).append("/getimage</thumbnailUrl></thumbnailUrls>");
                break;
            case "get-images-url":
                out.append("<images-url>").append(escape(call.base)).append("/images/</images-url>");
                break;
            case "get-service":
                // A device without an activation gets one: the anonymous registration of the primary service.
                if (activation == null) {
                    activation = data.newActivation();
                }
                service(out, activation, text(request, "service-name"), call.base);
                break;
            case "get-session": {
                String session = UUID.randomUUID().toString();
                data.sessions.add(session);
                out.append("<session-id>").append(session).append("</session-id>");
                break;
            }
            case "activate":
                if (!data.sessions.remove(text(request, "session-id"))) {
                    throw new Failure(UNKNOWN, "Unknown sign-in session.");
                }
                // fall through: the session is used up, the credentials sign in as for a registration
            case "universal-register": {
                String userName = text(request, "user-name");
                JsonObject account = null;
                if (!userName.isEmpty() || command.equals("activate")) {
                    account = data.account(userName, text(request, "password"));
                    // A registration: a user name no account has yet makes a new account.
                    if (account == null && command.equals("universal-register") && data.accountByName(userName) == null) {
                        account = data.register(userName, text(request, "password"));
                    }
                    if (account == null) {
                        throw new Failure(WRONG_CREDENTIALS, "The user name or password is incorrect.");
                    }
                    // An account at its device limit takes no further device; the device may list the account's devices.
                    if (data.atDeviceLimit(account, activation)) {
                        data.refusedFor = account;
                        throw new Failure(NOT_ACTIVATED, "The account's device limit is reached.");
                    }
                }
                if (activation == null) {
                    activation = data.newActivation();
                }
                if (account != null && activation.account == null) {
                    data.signInToken(activation);
                }
                activation.account = account;
                String name = text(request, "service-name");
                service(out, activation, name, call.base);
                out.append("<service-name display-service-name=\"").append(escape(displayName(name))).append("\">")
                        .append(escape(serviceName(name))).append("</service-name>");
                // An account the data marks as not having given its e-mail permissions is asked until its settings hold a choice.
                boolean ask = account != null && account.has("needEmailPermissions") && !data.reader(activation).settings.has("NewsDigestEmails")
                        && !data.reader(activation).settings.has("PromotionalEmails");
                out.append("<account-status need-email-persmissions=\"").append(ask ? 1 : 0).append("\"/>");
                break;
            }
            case "authorize-token": {
                ContentData.Activation owner = data.tokens.get(request != null ? request.getAttribute("token") : "");
                if (owner == null) {
                    throw new Failure(UNKNOWN, "Unknown token.");
                }
                out.append("<service-name>").append(escape(serviceName(""))).append("</service-name>")
                        .append("<authorized>").append(owner.account != null && owner.authorized ? 1 : 0).append("</authorized>");
                break;
            }
            case "sign-out":
                activated(activation).account = null;
                break;
            case "authorize-device":
                activated(activation).authorized = true;
                out.append("<authorized>1</authorized>");
                break;
            case "set-device-state":
                activated(activation).authorized = "1".equals(text(request, "authorized"));
                break;
            case "unregister": {
                // A device of the named account's own list (the device screen).
                if (data.removeDevice(text(request, "user-name"), text(request, "activation-number"))) {
                    break;
                }
                ContentData.Activation target = data.activations.get(text(request, "activation-number"));
                if (target == null) {
                    throw new Failure(UNKNOWN, "Unknown activation.");
                }
                data.removeActivation(target);
                break;
            }
            case "change-password": {
                JsonObject account = activated(activation).account;
                if (account == null || !account.get("userName").getAsString().equalsIgnoreCase(text(request, "user-name"))) {
                    throw new Failure(WRONG_CREDENTIALS, "The user name is incorrect.");
                }
                account.addProperty("password", text(request, "password"));
                break;
            }
            case "get-activations": {
                // The devices of the account signed in here, else of the account a sign-in was last refused for
                // (the refused universal-register carries no activation, and this request no account).
                JsonObject account = activation != null && activation.account != null ? activation.account : data.refusedFor;
                if (account == null) {
                    throw new Failure(NOT_ACTIVATED, "Not signed in.");
                }
                for (JsonObject d : data.devices(account)) {
                    out.append("<activation activation-number=\"").append(escape(d.get("activationNumber").getAsString()))
                            .append("\" client-number=\"").append(escape(d.get("clientNumber").getAsString()))
                            .append("\" client-name=\"").append(escape(d.get("clientName").getAsString()))
                            .append("\" last-active-at=\"").append(d.get("lastActiveAt").getAsLong())
                            .append("\" created-at=\"").append(d.get("createdAt").getAsLong()).append("\"/>");
                }
                break;
            }
            case "get-subscription-status":
                accountStatus(out, activated(activation));
                break;
            case "get-catalog":
                catalog(out);
                break;
            case "get-latest-issues": {
                List<String> cids = texts(request, "CID");
                for (String cid : cids.isEmpty() ? new ArrayList<>(data.publications.keySet()) : cids) {
                    JsonObject issue = data.issue(cid, null);
                    if (issue != null) {
                        out.append("<issue cid=\"").append(escape(cid)).append("\" latest-date=\"").append(issue.get("date").getAsString())
                                .append("T00:00:00\" activated-date=\"").append(issue.get("date").getAsString())
                                .append("T00:00:00\" issue-version=\"").append(issue.get("version").getAsInt())
                                .append("\" layout-version=\"1\" expunge-version=\"\" radio-disabled=\"1\" preview-width=\"600\" preview-height=\"800\"/>");
                    }
                }
                break;
            }
            case "get-issue-dates":
            case "get-multiple-issue-dates": {
                List<String> cids = command.equals("get-issue-dates") ? texts(request, "CID")
                        : Arrays.asList(text(request, "CIDs").split(","));
                String end = text(request, "end-date");
                int limit = intText(request, command.equals("get-issue-dates") ? "limit" : "page-size", Integer.MAX_VALUE);
                int skip = intText(request, "skip", 0);
                List<JsonObject> found = new ArrayList<>();
                for (String cid : cids) {
                    if (!data.publications.containsKey(cid.trim())) {
                        throw new Failure(UNKNOWN, "Unknown publication " + cid);
                    }
                    for (JsonObject issue : data.issues.get(cid.trim())) {
                        if (end.isEmpty() || issue.get("date").getAsString().compareTo(end) <= 0) found.add(issue);
                    }
                }
                found.sort((a, b) -> b.get("date").getAsString().compareTo(a.get("date").getAsString()));
                for (JsonObject issue : found.subList(Math.min(skip, found.size()), (int) Math.min(found.size(), (long) skip + limit))) {
                    out.append("<date cid=\"").append(issue.get("cid").getAsString()).append("\" issue-version=\"")
                            .append(issue.get("version").getAsInt()).append("\" expunge-id=\"\" expunge-version=\"\">")
                            .append(issue.get("date").getAsString()).append("</date>");
                }
                break;
            }
            case "get-issues": {
                String cid = text(request, "CID");
                JsonObject publication = data.publications.get(cid);
                JsonObject issue = data.issue(cid, text(request, "issueDate"));
                if (publication == null || issue == null) {
                    throw new Failure(UNKNOWN, "No such issue.");
                }
                // A gift the reader claimed (gifts/campaigns/{id}/allocategift) is theirs as a free issue is.
                boolean open = data.isFree(issue) || activation != null && data.gifted(activation, issue);
                if (open && activation != null) {
                    downloads.order(activation, issue);
                }
                // An archived issue (a paid publication's issue before its latest) is sold on its own to a signed-in reader.
                if (!open && issue != data.issue(cid, null) && activation != null && activation.account != null) {
                    archivedIssue(out, activation, publication, issue, "1".equals(text(request, "purchase-confirmed")));
                    break;
                }
                // The content server's access rule: free publications for everyone, the others
                // only with a paid subscription, which the account does not hold (result 10: locked,
                // with the store products that would unlock it).
                out.append("<issue cid=\"").append(escape(cid)).append("\" title=\"").append(escape(publication.get("name").getAsString()))
                        .append("\" date=\"").append(issue.get("date").getAsString().replace("-", ""))
                        .append("\" result=\"").append(open ? 0 : 10).append("\"/>");
                if (!open) products(out, cid);
                break;
            }
            case "create-order2": {
                // A subscription to the publication: its issues are delivered to the reader.
                String cid = text(request, "CID");
                if (!data.publications.containsKey(cid)) {
                    throw new Failure(UNKNOWN, "Unknown publication " + cid);
                }
                data.reader(activated(activation)).subscriptions.put(data.nextOrderId(), cid);
                // Delivery: the publication's latest issue, when the reader may have it, is queued as a message.
                JsonObject latest = data.issue(cid, null);
                if (latest != null && data.isFree(latest)) downloads.order(activated(activation), latest);
                out.append("<status>AddOrder OK</status>");
                break;
            }
            case "delete-order":
                if (data.reader(activated(activation)).subscriptions.remove(Long.parseLong("0" + text(request, "item-id"))) == null) {
                    throw new Failure(UNKNOWN, "Unknown order.");
                }
                break;
            case "get-subscriptions":
                for (Map.Entry<Long, String> e : data.reader(activated(activation)).subscriptions.entrySet()) {
                    JsonObject p = data.publications.get(e.getValue());
                    out.append("<subscription item-id=\"").append(e.getKey()).append("\" cid=\"").append(e.getValue())
                            .append("\" title=\"").append(escape(p.get("name").getAsString()))
                            .append("\" country=\"").append(p.get("country").getAsString())
                            .append("\" language=\"").append(p.get("language").getAsString()).append("\"/>");
                }
                break;
            case "get-bundles":
                bundles(out);
                break;
            case "get-messages": {
                List<String[]> opens = new ArrayList<>();
                NodeList reports = request != null ? request.getElementsByTagName("open") : null;
                for (int i = 0; reports != null && i < reports.getLength(); i++) {
                    Element open = (Element) reports.item(i);
                    opens.add(new String[]{open.getAttribute("guid"), open.getAttribute("issueid")});
                }
                downloads.messages(out, activated(activation), opens, call.base);
                break;
            }
            case "delete-messages": {
                List<String> ids = new ArrayList<>();
                NodeList messages = request != null ? request.getElementsByTagName("message") : null;
                for (int i = 0; messages != null && i < messages.getLength(); i++) {
                    ids.add(((Element) messages.item(i)).getAttribute("id"));
                }
                downloads.deleteMessages(activated(activation), ids);
                break;
            }
            default:
                throw new IllegalStateException(command);
        }
    }

    private ContentData.Activation activated(ContentData.Activation activation) throws Failure {
        if (activation == null) {
            throw new Failure(NOT_ACTIVATED, "This device is not activated.");
        }
        return activation;
    }

    private static String serviceName(String requested) {
        return requested.isEmpty() ? "default" : requested;
    }

    private static String displayName(String requested) {
        String name = serviceName(requested);
        return Character.toUpperCase(name.charAt(0)) + name.substring(1);
    }

    /** The service as AuthPresenter reads it: the activation's address, number, token and account. */
    private static void service(StringBuilder out, ContentData.Activation activation, String name, String base) {
        JsonObject account = activation.account;
        out.append("<service><name>").append(escape(serviceName(name))).append("</name>")
                .append("<base-url>").append(escape(base)).append("</base-url>")
                .append("<activation-number>").append(activation.id).append("</activation-number>")
                .append("<auth-token>").append(activation.token).append("</auth-token>")
                .append("<authorized>").append(activation.authorized ? 1 : 0).append("</authorized>");
        if (account != null) {
            out.append("<user-name>").append(escape(account.get("userName").getAsString())).append("</user-name>")
                    .append("<user-id>").append(escape(account.get("userId").getAsString())).append("</user-id>")
                    .append("<account-id>").append(account.get("accountId").getAsLong()).append("</account-id>")
                    .append("<account-type>RegisteredUser</account-type>");
        } else {
            out.append("<account-type>Anonymous</account-type>");
        }
        out.append("</service>");
    }

    private static void accountStatus(StringBuilder out, ContentData.Activation activation) {
        JsonObject account = activation.account;
        // status: 1 for an active (registered) account, as AccountStatusListener reads it.
        out.append("<account-status has-subscription=\"0\" is-paid-plan=\"0\" is-trial=\"0\" status=\"")
                .append(account != null ? 1 : 0).append('"');
        if (account != null) {
            out.append(" user-id=\"").append(escape(account.get("userId").getAsString()))
                    .append("\" first-name=\"").append(escape(account.get("firstName").getAsString()))
                    .append("\" last-name=\"").append(escape(account.get("lastName").getAsString()))
                    .append("\" user-name=\"").append(escape(account.get("userName").getAsString()))
                    .append("\" logon-name=\"").append(escape(account.get("userName").getAsString()))
                    .append("\" user-registered-country=\"").append(escape(account.get("country").getAsString())).append('"');
        }
        out.append("/><bundles/>");
    }

    /** The catalog as CatalogXmlProcessor reads it: categories, countries, newspapers and bundles. */
    private void catalog(StringBuilder out) {
        out.append("<categories>");
        for (JsonElement c : data.catalog.getAsJsonArray("categories")) {
            JsonObject category = c.getAsJsonObject();
            out.append("<category name=\"").append(escape(category.get("name").getAsString()))
                    .append("\" id=\"").append(escape(category.get("id").getAsString()))
                    .append("\" display-name=\"").append(escape(category.get("displayName").getAsString()))
                    .append("\" slug=\"").append(escape(category.get("name").getAsString()))
                    .append("\" order=\"").append(category.get("order").getAsInt()).append("\"/>");
        }
        out.append("</categories><countries>");
        for (JsonElement c : data.catalog.getAsJsonArray("countries")) {
            out.append("<country code=\"").append(c.getAsJsonObject().get("code").getAsString())
                    .append("\" name=\"").append(escape(c.getAsJsonObject().get("name").getAsString())).append("\"/>");
        }
        out.append("</countries><newspapers>");
        for (JsonObject p : data.publications.values()) {
            out.append("<newspaper cid=\"").append(p.get("cid").getAsString())
                    .append("\" title=\"").append(escape(p.get("name").getAsString()))
                    .append("\" country=\"").append(p.get("country").getAsString())
                    .append("\" language=\"").append(p.get("language").getAsString())
                    .append("\" category=\"").append(p.get("category").getAsString())
                    .append("\" order=\"").append(p.get("rate").getAsInt()).append("\"/>");
        }
        out.append("</newspapers><bundles>");
        for (JsonElement b : data.catalog.getAsJsonArray("bundles")) {
            out.append("<bundle id=\"").append(escape(b.getAsJsonObject().get("id").getAsString())).append("\">");
            for (JsonElement cid : b.getAsJsonObject().getAsJsonArray("cids")) {
                out.append("<item cid=\"").append(cid.getAsString()).append("\"/>");
            }
            out.append("</bundle>");
        }
        out.append("</bundles>");
    }

    /**
     * The bundles the service sells (orders.json "bundles"), as catalog3/BundlesLoader reads them: each
     * an active bundle of its publications, sold through the store product named by its sku, if any.
     */
    private void bundles(StringBuilder out) {
        out.append("<bundles>");
        for (JsonElement b : data.orders.getAsJsonArray("bundles")) {
            JsonObject bundle = b.getAsJsonObject();
            out.append("<bundle product-id=\"").append(escape(bundle.get("id").getAsString())).append('"');
            if (bundle.has("sku")) {
                out.append(" app-product-id=\"").append(escape(bundle.get("sku").getAsString())).append('"');
            }
            String period = bundle.get("period").getAsString();
            out.append(" product-name=\"").append(escape(bundle.get("name").getAsString()))
                    .append("\" product-type=\"").append(bundle.get("type").getAsString())
                    .append("\" content-type=\"0\" issue-date-from=\"0\" issue-date-from-type=\"d\" issue-date-to=\"")
                    .append(period, 0, period.length() - 1).append("\" issue-date-to-type=\"").append(period.charAt(period.length() - 1))
                    .append("\" is-renewable=\"1\" is-subscription=\"1\" bundle-start-date=\"").append(bundle.get("start").getAsString())
                    .append("T00:00:00\" currency=\"").append(bundle.get("currency").getAsString())
                    .append("\" bundle-price=\"").append(bundle.get("price").getAsString()).append("\" status=\"1\"><cids>");
            for (JsonElement cid : bundle.getAsJsonArray("cids")) {
                out.append("<item cid=\"").append(cid.getAsString()).append("\"/>");
            }
            out.append("</cids></bundle>");
        }
        out.append("</bundles>");
    }

    /** The store products offered for a paid issue, as IapProductListener reads them (products/product-id). */
    /**
     * get-issues of an archived issue by a signed-in reader, paid from the account's "balance" at the
     * publication's archive price (orders.json "archivePrices"): an unconfirmed order only quotes the
     * price (result 7, request-access-result 103); the confirmed one (purchase-confirmed) charges the
     * balance and delivers the issue (result 0), or is refused when the balance is too low. An issue
     * the reader bought is granted again without a charge.
     */
    private void archivedIssue(StringBuilder out, ContentData.Activation activation, JsonObject publication, JsonObject issue,
                               boolean confirmed) {
        ContentData.Reader reader = data.reader(activation);
        String key = ContentData.issueKey(issue);
        BigDecimal price = data.orders.getAsJsonObject("archivePrices").get(issue.get("cid").getAsString()).getAsBigDecimal();
        String formatted = "$" + price.toPlainString();
        JsonObject account = activation.account;
        BigDecimal balance = account.has("balance") ? account.get("balance").getAsBigDecimal() : BigDecimal.ZERO;
        out.append("<issue cid=\"").append(escape(issue.get("cid").getAsString())).append("\" title=\"")
                .append(escape(publication.get("name").getAsString())).append("\" date=\"")
                .append(issue.get("date").getAsString().replace("-", "")).append("\" ");
        if (!reader.purchased.contains(key) && !confirmed) {
            out.append("result=\"7\" request-access-result=\"103\" price=\"").append(price.toPlainString())
                    .append("\" price-formatted=\"").append(escape(formatted)).append("\"/>");
            return;
        }
        if (!reader.purchased.contains(key)) {
            if (balance.compareTo(price) < 0) {
                out.append("result=\"7\" request-access-result=\"104\" result-full-description=\"")
                        .append(escape("Your balance ($" + balance.toPlainString() + ") is too low for this issue (" + formatted + ")."))
                        .append("\"/>");
                return;
            }
            account.addProperty("balance", balance.subtract(price).toPlainString());
            reader.purchased.add(key);
        }
        downloads.order(activation, issue);
        out.append("result=\"0\"/>");
    }

    private void products(StringBuilder out, String cid) {
        out.append("<products>");
        JsonElement offered = data.orders.getAsJsonObject("products").get(cid);
        if (offered != null) {
            for (JsonElement p : offered.getAsJsonArray()) {
                JsonObject product = p.getAsJsonObject();
                out.append("<product-id sku=\"").append(escape(product.get("sku").getAsString()))
                        .append("\" product-name=\"").append(escape(product.get("name").getAsString()))
                        .append("\" is-subscription=\"").append(product.get("subscription").getAsBoolean() ? 1 : 0)
                        .append("\" is-renewable=\"").append(product.get("renewable").getAsBoolean() ? 1 : 0).append("\"/>");
            }
        }
        out.append("</products>");
    }

    private static void reply(ContentServer.Call call, String inner) throws IOException {
        String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><nd>" + inner + "</nd>";
        call.send(200, "text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
    }

    /** The request element of a posted envelope; null for a plain GET or a body that is no envelope. */
    private static Element request(String body) {
        if (body.isEmpty()) {
            return null;
        }
        try {
            Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(body.getBytes(StandardCharsets.UTF_8)));
            Node node = document.getElementsByTagName("request").item(0);
            return node instanceof Element ? (Element) node : null;
        } catch (Exception e) {
            return null;
        }
    }

    /** The texts of the request's child elements of this name. */
    private static List<String> texts(Element request, String name) {
        List<String> values = new ArrayList<>();
        if (request != null) {
            for (Node n = request.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n instanceof Element && ((Element) n).getTagName().equals(name)) values.add(n.getTextContent().trim());
            }
        }
        return values;
    }

    /** The text of the first child element of this name, at any depth; "" when there is none. */
    private static String text(Element request, String name) {
        Node node = request != null ? request.getElementsByTagName(name).item(0) : null;
        return node != null ? node.getTextContent().trim() : "";
    }

    private static int intText(Element request, String name, int fallback) {
        try {
            return Integer.parseInt(text(request, name));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static final class Failure extends Exception {
        final int code;

        Failure(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}
