/*
 * Maps JSON responses in two roles, chosen by the number of arguments. The one-argument apply
 * turns a paged article response into a Single for a feed held in presenter. The two-argument
 * apply combines article-collection JSON and collection JSON for a popup held in presenter. The
 * field is typed Object and cast on each call, so each instance must be built with the type that
 * the invoked method expects.
 */
package app.articledetails;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;

import feed.MonitorFeed;
import items.PlaceholderItem;

public final class ArticleCollectionsMapper implements io.reactivex.functions.BiFunction, io.reactivex.functions.Function {

    public final Object presenter;

    public ArticleCollectionsMapper(Object presenter) {
        this.presenter = presenter;
    }

    @Override
    public Object apply(Object o) {
        // getAsJsonObject throws if the response is not a JSON object; a missing or non-array
        // "Articles" falls through to the IOException Single at the end.
        final JsonElement json = (JsonElement) o;
        MonitorFeed monitorFeed = (MonitorFeed) presenter;
        JsonObject json1 = json.getAsJsonObject();

        if (json1.has("Articles")) {
            JsonElement json2 = json1.get("Articles");

            if (json2.isJsonArray()) {
                JsonArray json3 = json2.getAsJsonArray();

                // An empty page marks the feed as finished and yields a list holding one
                // PlaceholderItem instead of an empty list.
                if (json3.size() == 0) {
                    monitorFeed.endReached = true;
                    ArrayList items = new ArrayList<>();
                    items.add(new PlaceholderItem());
                    return io.reactivex.Single.just(items);
                }

                // The token is read only for non-empty pages; a missing "Token" field makes get
                // return null and this line throws.
                monitorFeed.token = json1.get("Token").getAsString();
                return monitorFeed.parseArticles(json3, monitorFeed.createParams());
            }
        }

        return io.reactivex.Single.error(new IOException("Something went wrong"));
    }

    @Override
    public Object apply(Object o, Object o1) {
        final JsonElement articleCollections = (JsonElement) o;
        final JsonElement collectionJson = (JsonElement) o1;
        // Stores the collection JSON on the popup and fills its article list before returning the
        // first input unchanged, so a downstream step can read both from the popup.
        SmartPopupWindow presenter = (SmartPopupWindow) this.presenter;
        presenter.jsonData = collectionJson;

        final JsonObject collections1 = articleCollections.getAsJsonObject();
        final JsonArray articles = collections1.get("collections").getAsJsonArray();
        presenter.populateArticles(articles, collectionJson);

        return articleCollections;
    }
}
