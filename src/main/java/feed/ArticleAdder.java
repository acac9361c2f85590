/*
 * Collects the articles of the ArticleFeedItem entries in a list of feed items and adds them to
 * the feed's article list. It then notifies the feed of the change and passes the input list on
 * unchanged, as an Rx mapping step.
 */
package feed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.feed.ArticleFeedItem;
import app.feed.ArticleItem;

public final class ArticleAdder implements io.reactivex.functions.Function {
    public final BaseFeed feed;
    public final boolean atStart;

    public ArticleAdder(BaseFeed baseFeed, boolean z) {
        this.feed = baseFeed;
        this.atStart = z;
    }

    @Override
    public final Object apply(Object obj) {
        List list = (List) obj;
        BaseFeed baseFeed = this.feed;
        List arrayList = new ArrayList();
        Iterator it = list.iterator();
        while (it.hasNext()) {
            ArticleItem feedItem = (ArticleItem) it.next();
            if (feedItem instanceof ArticleFeedItem) {
                arrayList.add(((ArticleFeedItem) feedItem).article);
            }
        }
        // True appends the articles after the existing ones. False inserts them at index 0, in
        // their list order.
        if (this.atStart) {
            baseFeed.articles.addAll(arrayList);
        } else {
            baseFeed.articles.addAll(0, arrayList);
        }
        baseFeed.notifyChanged();
        return list;
    }
}
