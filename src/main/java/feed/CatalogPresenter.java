package feed;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands a loaded page of a paged feed on (kind 0) as a copy, so a page replayed from the feed's
 * own items is not the list that the feed then appends to.
 */
public final class CatalogPresenter implements io.reactivex.functions.Function {
    public final int kind;
    public final BaseFeed feed;

    public CatalogPresenter(int kind, BaseFeed feed) {
        this.kind = kind;
        this.feed = feed;
    }

    @Override
    public final Object apply(Object obj) {
        return io.reactivex.Single.just(new ArrayList<>((List) obj));
    }
}
