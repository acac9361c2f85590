package transforms;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import app.json.JsonUtils;
import feed.PagedFeed;

/**
 * Turns a page of a token-paged feed ({"Articles" or "Items": [...], "Token": ...}, keys in either
 * case) into feed items: the page's token becomes the feed's next-page token (none after the last
 * page), and the articles are parsed the feed's way. A page without articles gives no items.
 */
public final class ArticleMapper implements io.reactivex.functions.Function {
    public final PagedFeed feed;

    public ArticleMapper(PagedFeed feed) {
        this.feed = feed;
    }

    @Override
    public Object apply(Object obj) {
        JsonElement json = (JsonElement) obj;
        if (json == null || !json.isJsonObject()) {
            feed.token = null;
            feed.ended = true;
            return io.reactivex.Single.just(new ArrayList<>());
        }
        JsonObject page = json.getAsJsonObject();
        feed.token = JsonUtils.getFirstString(page, null, "Token", "token");
        feed.ended = feed.token == null;
        JsonElement articles = null;
        for (String key : new String[]{"Articles", "articles", "Items", "items"}) {
            if (page.has(key)) {
                articles = page.get(key);
                break;
            }
        }
        if (articles == null || !articles.isJsonArray() || articles.getAsJsonArray().size() == 0) {
            return io.reactivex.Single.just(new ArrayList<>());
        }
        return feed.parseResponse((JsonArray) articles, feed.getQueryParams());
    }
}
