package app.search;

import com.google.gson.JsonElement;

import java.util.ArrayList;

import app.json.JsonUtils;

/**
 * Maps the server's search history (an array of queries, each a string or an object with its
 * text) to HistoryEntry items; an answer that is no array gives an empty list.
 */
public final class SearchHistoryMapper implements io.reactivex.functions.Function {

    @Override
    public final Object apply(Object obj) {
        JsonElement json = (JsonElement) obj;
        ArrayList<HistoryEntry> result = new ArrayList<>();
        if (json == null || !json.isJsonArray()) {
            return result;
        }
        for (JsonElement item : json.getAsJsonArray()) {
            String query = item.isJsonPrimitive() ? item.getAsString()
                    : JsonUtils.getFirstString(item, null, "Text", "text", "Pattern", "pattern");
            if (query != null) {
                result.add(new HistoryEntry(query));
            }
        }
        return result;
    }
}
