/*
 * Wraps the pagesets endpoints. It can create a page set for an issue and map the reply to the new
 * set's id, or replace a page set's collections. It can also read a set's direct link or its data,
 * or fetch the collections of many issues. In that last case one request per issue is combined by
 * CollectionsJsonMapper into a single result.
 */
package app.catalog3;

import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ApiRequest;

import app.json.JsonUtils;

import app.search2.CollectionsJsonMapper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

public final class PageSetApi {

    public static io.reactivex.Single createPageSet(Service service, String issueId, Set pages) {
        ApiRequest req = new ApiRequest(service, "v1/pagesets/");
        JsonObject json = new JsonObject();
        json.addProperty("issue", issueId);
        json.add("pages", JsonUtils.toJsonArray(pages));
        // The body is {"issue": id, "pages": [...]}; the pages keep the set's iteration order.
        req.body = json.toString();
        return new io.reactivex.internal.operators.single.SingleMap<>
                (
                        req.post(),
                        new ProductIdMapper()
                );
    }

    public static io.reactivex.Single postPageSetCollections(String id, Service service, JsonObject data) {
        ApiRequest put = new ApiRequest(service, "v1/pagesets/" + id + "/collections/");
        put.body = data.toString();
        // Sent with PUT; the payload is serialized to JSON text when this method is called.
        return put.put();
    }

    public static io.reactivex.Single<com.google.gson.JsonElement> getDirectLink(Service service, String id) {
        return new ApiRequest(service, "v1/pagesets/" + id + "/directlink/").get();
    }

    public static io.reactivex.Single<com.google.gson.JsonElement> getCollections(Service service, String id) {
        return new ApiRequest(service, "v1/pagesets/" + id).get();
    }

    public static io.reactivex.Single getCollectionsForIssues(Service service, HashSet<String> issueIds) {
        // Zipping an empty list of sources would not give a map, so an empty input returns an
        // empty map right away.
        if (issueIds.isEmpty()) {
            return io.reactivex.Single.just(new HashMap<>());
        }
        // A LinkedHashSet keeps the requests in the iteration order of issueIds, the same set that
        // is handed to the mapper.
        LinkedHashSet<io.reactivex.Single> requests = new LinkedHashSet<>(issueIds.size());
        Iterator<String> issuesIterator = issueIds.iterator();
        while (issuesIterator.hasNext()) {
            requests.add(new ApiRequest(service, "v1/pagesets/" + issuesIterator.next() + "/collections/").get());
        }

        // The zip emits once after every request succeeds; if any request fails, the whole result
        // fails.
        return new io.reactivex.internal.operators.single.SingleZipIterable<Object, Object>((Iterable) requests, new CollectionsJsonMapper(issueIds)::invoke);
    }
}
