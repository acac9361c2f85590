package feed;

import java.util.List;

import app.feed.ArticleFeedItem;
import app.layout2.Article;

/**
 * When atStart is true, inserts a copy of the provider's article at index 0. Otherwise the list is
 * left as it is.
 */
public final class TopBannerAdder implements io.reactivex.functions.Consumer {
    public final DataProvider provider;
    public final boolean atStart;

    public TopBannerAdder(DataProvider dataProvider, boolean z) {
        this.provider = dataProvider;
        this.atStart = z;
    }

    @Override
    public final void accept(Object obj) {
        List list = (List) obj;
        if (this.atStart) {
            Article clone = this.provider.article.clone();
            // Related blocks, related articles and refs are cleared on the clone before it is wrapped, so the
            // inserted item shows no related content.
            if (clone.cachedBlocks != null) {
                clone.cachedBlocks.clear();
            }
            if (clone.links != null) {
                clone.links.clear();
            }
            clone.feedItems = null;
            ArticleFeedItem articleFeedItem = new ArticleFeedItem(clone);
            articleFeedItem.layout = 2;
            articleFeedItem.rank = 101;
            list.add(0, articleFeedItem);
        }
    }
}
