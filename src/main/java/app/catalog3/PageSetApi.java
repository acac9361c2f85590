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

    /**
     * Sends the issue id and pages as a JSON body; ProductIdMapper pulls the new page set's "id"
     * from the reply.
     */
    public static hv.r_2 createPageSet(Service service, String issueId, Set pages) {
        ApiRequest req = new ApiRequest(service, "v1/pagesets/");
        JsonObject json = new JsonObject();
        json.addProperty("issue", issueId);
        json.add("pages", JsonUtils.toJsonArray(pages));
        req.responseBody = json.toString();
        return new hv.r_2<>
                (
                        req.post(),
                        new ProductIdMapper()
                );
    }

    /**
     * The id goes into the path as given, keeping the trailing slash.
     */
    public static hv.v_2 postPageSetCollections(String id, Service service, JsonObject data) {
        ApiRequest put = new ApiRequest(service, "v1/pagesets/" + id + "/collections/");
        put.responseBody = data.toString();
        return put.put();
    }

    public static hv.v_2 getDirectLink(Service service, String id) {
        return new ApiRequest(service, "v1/pagesets/" + id + "/directlink/").get();
    }

    public static hv.v_2 getCollections(Service service, String id) {
        return new ApiRequest(service, "v1/pagesets/" + id).get();
    }

    public static tu.r_2 getCollectionsForIssues(Service service, HashSet<String> issueIds) {
        // An empty set returns an empty map right away and sends no request.
        if (issueIds.isEmpty()) {
            return tu.r_2.k(new HashMap<>());
        }
        // One GET per issue in the set's iteration order; the mapper also receives the same
        // issueIds set.
        LinkedHashSet<hv.v_2> requests = new LinkedHashSet<>(issueIds.size());
        Iterator<String> issuesIterator = issueIds.iterator();
        while (issuesIterator.hasNext()) {
            requests.add(new ApiRequest(service, "v1/pagesets/" + issuesIterator.next() + "/collections/").get());
        }

        return new hv.z_2<>(requests, new CollectionsJsonMapper(2, issueIds));
    }
}
