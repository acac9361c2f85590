package feed;

import com.google.gson.JsonArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the cached home feed items (see ServiceSelectionListener) while the network is not
 * stable: the first load gives them as feed items, every later load (older or newer pages) none.
 */
public final class MyLibraryCatalog implements io.reactivex.functions.Function {
    public final HomeFeedSource feed;
    public final int direction;

    public MyLibraryCatalog(HomeFeedSource homeFeedSource, int direction) {
        this.feed = homeFeedSource;
        this.direction = direction;
    }

    @Override
    public final Object apply(Object obj) {
        HomeFeedSource feed = this.feed;
        if (feed.loadedOnce) {
            return io.reactivex.Observable.just(new ArrayList<>());
        }
        feed.loadedOnce = true;
        // The cached items are parsed as they were stored; they are not stored again.
        List items = (List) new ArticleListMapper(null).apply((JsonArray) obj);
        return io.reactivex.Observable.just(items);
    }
}
