/*
 * Maps JSON responses in two roles, chosen by the number of arguments. The one-argument apply
 * turns a social profile feed page into a Single of parsed items. The two-argument apply merges
 * article-collection JSON and collection JSON into a popup, exactly as ArticleCollectionsMapper
 * does. presenter is cast on each call, so it must match the method used.
 */
package app.articledetails;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;

import feed.SocialProfileFeed;
import feed.SocialProfileParams;
import items.PlaceholderItem;

public final class FeedItemsMapper implements io.reactivex.functions.BiFunction, io.reactivex.functions.Function {

    public final Object presenter;

    public FeedItemsMapper(Object presenter) {
        this.presenter = presenter;
    }

    @Override
    public Object apply(Object o) {
        final JsonElement json = (JsonElement) o;
        SocialProfileFeed feed = (SocialProfileFeed) this.presenter;
        // A non-object response throws here; a missing or non-array "FeedItems" falls through to
        // the IOException Single at the end.
        JsonObject json1 = json.getAsJsonObject();

        if (json1.has("FeedItems")) {
            JsonElement json2 = json1.get("FeedItems");

            if (json2.isJsonArray()) {
                JsonArray json3 = json2.getAsJsonArray();

                // An empty page sets endReached and yields one PlaceholderItem rather than an
                // empty list.
                if (json3.size() == 0) {
                    feed.endReached = true;
                    ArrayList items = new ArrayList<>();
                    items.add(new PlaceholderItem());
                    return io.reactivex.Single.just(items);
                }

                // The token is read only for non-empty pages; without a "Token" field, get returns
                // null and this line throws.
                feed.token = json1.get("Token").getAsString();
                // The parsing options are built from the feed itself.
                return feed.parseArticles(json3, new SocialProfileParams(feed));
            }
        }

        return io.reactivex.Single.error(new IOException("Something went wrong"));
    }

    @Override
    public Object apply(Object o, Object o1) {
        final JsonElement articleCollections = (JsonElement) o;
        final JsonElement collectionJson = (JsonElement) o1;
        // Sets jsonData and fills the popup's articles, then passes the first input through
        // unchanged.
        SmartPopupWindow presenter = (SmartPopupWindow) this.presenter;
        presenter.jsonData = collectionJson;

        final JsonObject collections1 = articleCollections.getAsJsonObject();
        final JsonArray articles = collections1.get("collections").getAsJsonArray();
        presenter.populateArticles(articles, collectionJson);

        return articleCollections;
    }
}
