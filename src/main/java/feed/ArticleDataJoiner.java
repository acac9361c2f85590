/*
 * Fills in article data for the blocks of a feed response, as an Rx mapping step. It indexes the
 * Articles of a second response by Id and attaches each matching article as Data to type 1 blocks
 * that lack it. It then stores the blocks through the feed and returns them. The blocks array is
 * changed in place.
 */
package feed;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class ArticleDataJoiner implements io.reactivex.functions.Function {
    public final JsonArray array;
    public final BaseFeed feed;

    public ArticleDataJoiner(BaseFeed baseFeed, JsonArray jsonArray) {
        this.feed = baseFeed;
        this.array = jsonArray;
    }

    @Override
    public final Object apply(Object obj) {
        JsonElement jsonElement = (JsonElement) obj;
        BaseFeed baseFeed = this.feed;
        Map map = null;
        JsonElement jsonElement2 = jsonElement.getAsJsonObject().get("Articles");
        JsonArray jsonArray = this.array;
        Iterator it;
        JsonObject asJsonObject;
        if (jsonElement2 != null && jsonElement2.isJsonArray()) {
            JsonArray asJsonArray = jsonElement2.getAsJsonArray();
            if (asJsonArray.size() > 0) {
                map = new HashMap(asJsonArray.size());
                it = asJsonArray.iterator();
                while (it.hasNext()) {
                    asJsonObject = ((JsonElement) it.next()).getAsJsonObject();
                    // Keyed by Id. A repeated id keeps the last object put.
                    map.put(asJsonObject.get("Id").getAsString(), asJsonObject);
                }
                it = jsonArray.iterator();
                while (it.hasNext()) {
                    asJsonObject = ((JsonElement) it.next()).getAsJsonObject();
                    // A block may spell its keys Id and Type or id and type. The capitalized form
                    // is tried first.
                    jsonElement2 = asJsonObject.has("Id") ? asJsonObject.get("Id") : asJsonObject.get("id");
                    if (asJsonObject.has("Type")) {
                        jsonElement = asJsonObject.get("Type");
                    } else {
                        jsonElement = asJsonObject.get("type");
                    }
                    String asString = jsonElement2.getAsString();
                    // Only type 1 blocks whose Data is absent or JSON null are filled, and only
                    // when the id was indexed. Existing data is kept.
                    if (jsonElement.getAsInt() == 1 && ((!asJsonObject.has("Data") || asJsonObject.get("Data").isJsonNull()) && map.containsKey(asString))) {
                        asJsonObject.add("Data", (JsonElement) map.get(asString));
                    }
                }
            }
        }
        // Reached whether or not anything was merged, so the blocks are stored with direction 1
        // and cache type 0 even without an Articles array.
        baseFeed.storeResponse(jsonArray, 1, 0);
        return jsonArray;
    }
}
