/*
 * Stores the given JSON array through the feed's storeResponse, with direction 1 and cache type 0,
 * and returns the same array.
 */
package feed;

import com.google.gson.JsonArray;

import java.util.concurrent.Callable;

public final class CacheWriter implements Callable {
    public final JsonArray array;
    public final BaseFeed feed;

    public CacheWriter(BaseFeed baseFeed, JsonArray jsonArray) {
        this.feed = baseFeed;
        this.array = jsonArray;
    }

    @Override
    public final Object call() {
        this.feed.storeResponse(this.array, 1, 0);
        return this.array;
    }
}
