package feed;

import java.util.List;

/**
 * Appends a fetched page of items to the feed's data and hands the same list on.
 */
public final class FeedDataAdder implements io.reactivex.functions.Function {
    public final BaseFeed feed;

    public FeedDataAdder(BaseFeed baseFeed) {
        this.feed = baseFeed;
    }

    @Override
    public final Object apply(Object obj) {
        List list = (List) obj;
        this.feed.addItems(list);
        return list;
    }
}
