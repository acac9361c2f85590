package feed;

import java.util.ArrayList;

/**
 * A failed load of a home feed page: the error is logged, the page gives no items, and the feed is
 * marked for a reload (hasMore).
 */
public final class PageLoadCallback implements io.reactivex.functions.Function {
    public final HomeFeedSource feed;
    public final int direction;

    public PageLoadCallback(HomeFeedSource homeFeedSource, int direction) {
        this.feed = homeFeedSource;
        this.direction = direction;
    }

    @Override
    public final Object apply(Object obj) {
        timber.log.Timber.e((Throwable) obj);
        this.feed.needsReload = true;
        return new ArrayList<>();
    }
}
