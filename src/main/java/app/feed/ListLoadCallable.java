package app.feed;

import java.util.List;
import java.util.concurrent.Callable;

import app.di3.AppContext;
import app.layout2.Article;
import app.layout2.Article2;
import app.reading.helpers.PageFitter;

/**
 * For each article of sourceItems without a main image, asks the feed's page fitter (category or home feed) for
 * one, stores it on the article and hands its URL to Glide. Returns items, not sourceItems.
 */
public final class ListLoadCallable implements Callable {
    public final PageFitter pager;
    public final List sourceItems;
    public final List items;

    public ListLoadCallable(PageFitter pager, List sourceItems, List items) {
        this.pager = pager;
        this.sourceItems = sourceItems;
        this.items = items;
    }

    @Override
    public final Object call() {
        for (ArticleItem feedItem : (List<ArticleItem>) this.sourceItems) {
            if (feedItem instanceof ArticleFeedItem) {
                Article article = ((ArticleFeedItem) feedItem).article;
                // Articles that already have an image are skipped. A null from selectLayout leaves
                // the image null, so a later call tries again.
                if (article.mainMedia == null) {
                    Article2 image = pager.selectLayout(article);
                    if (image != null) {
                        article.mainMedia = image;
                        com.bumptech.glide.Glide.with(AppContext.getInstance().applicationContext).load(image.getUrl()).submit();
                    }
                }
            }
        }
        return this.items;
    }
}
