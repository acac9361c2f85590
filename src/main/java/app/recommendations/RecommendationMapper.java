package app.recommendations;

import com.google.gson.JsonElement;

import java.util.ArrayList;

import app.catalog3.SearchRequests;
import app.json.JsonUtils;

/**
 * Maps the server's search recommendations (an array of suggested queries, each a string or an
 * object with its text) to named values; an answer that is no array gives an empty list.
 */
public final class RecommendationMapper implements io.reactivex.functions.Function {

    @Override
    public final Object apply(Object obj) {
        JsonElement json = (JsonElement) obj;
        ArrayList<SearchRequests.NamedValue> result = new ArrayList<>();
        if (json == null || !json.isJsonArray()) {
            return result;
        }
        for (JsonElement item : json.getAsJsonArray()) {
            String value = item.isJsonPrimitive() ? item.getAsString()
                    : JsonUtils.getFirstString(item, null, "Text", "text", "Pattern", "pattern");
            if (value != null) {
                result.add(new SearchRequests.NamedValue(value));
            }
        }
        return result;
    }
}
