package feed;

import com.google.gson.JsonElement;

import app.json.JsonUtils;

/**
 * The answer for the saved "last_home_feed_token", asked for without items: when the server still
 * gives that token the feed has not changed, and the cached items are shown (the saved token is
 * the newer one); otherwise, and when the check failed (JsonNull), the page is loaded from the
 * server with the caller's token.
 */
public final class CachedTokenHandler implements io.reactivex.functions.Function {
    public final HomeFeedSource feed;
    public final int direction;
    public final String savedToken;
    public final String token;

    public CachedTokenHandler(HomeFeedSource homeFeedSource, int direction, String savedToken, String token) {
        this.feed = homeFeedSource;
        this.direction = direction;
        this.savedToken = savedToken;
        this.token = token;
    }

    @Override
    public final Object apply(Object obj) {
        HomeFeedSource feed = this.feed;
        JsonElement json = (JsonElement) obj;
        String current = json != null && json.isJsonObject() ? JsonUtils.getFirstString(json, null, "Token", "token") : null;
        if (current != null && current.equals(this.savedToken)) {
            feed.newerToken = this.savedToken;
            return new io.reactivex.internal.operators.mixed.SingleFlatMapObservable<>(new io.reactivex.internal.operators.single.SingleFromCallable<>(new ServiceSelectionListener()), new MyLibraryCatalog(feed, this.direction));
        }
        return feed.loadPageFromServer(this.direction, this.token);
    }
}
