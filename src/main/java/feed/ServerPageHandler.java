package feed;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import app.di3.AppContext;
import app.json.JsonUtils;

/**
 * Handles a page of the home feed from the server ({"Items": [...], "Token": ...}, keys in either
 * case): the page's token becomes the token of the next older (direction 1) or newer (-1) page,
 * and, for the first page, the "last_home_feed_token" that a later start checks first. The items
 * are parsed (and cached) the feed's way.
 */
public final class ServerPageHandler implements io.reactivex.functions.Function {
    public final HomeFeedSource feed;
    public final int direction;

    public ServerPageHandler(HomeFeedSource homeFeedSource, int direction) {
        this.feed = homeFeedSource;
        this.direction = direction;
    }

    @Override
    public final Object apply(Object obj) {
        HomeFeedSource feed = this.feed;
        JsonElement json = (JsonElement) obj;
        feed.loadedOnce = true;
        feed.needsReload = false;
        if (json == null || !json.isJsonObject()) {
            return io.reactivex.Observable.just(new ArrayList<>());
        }
        JsonObject page = json.getAsJsonObject();
        String token = JsonUtils.getFirstString(page, null, "Token", "token");
        if (this.direction == 1) {
            if (feed.data.isEmpty() && token != null) {
                AppContext.instance().settings().preferences.edit().putString("last_home_feed_token", token).apply();
            }
            feed.olderToken = token;
        } else {
            feed.newerToken = token;
        }
        JsonElement items = null;
        for (String key : new String[]{"Items", "items", "Articles", "articles"}) {
            if (page.has(key)) {
                items = page.get(key);
                break;
            }
        }
        if (items == null || !items.isJsonArray() || items.getAsJsonArray().size() == 0) {
            return io.reactivex.Observable.just(new ArrayList<>());
        }
        return feed.parseResponse((JsonArray) items, feed.getQueryParams()).toObservable();
    }
}
