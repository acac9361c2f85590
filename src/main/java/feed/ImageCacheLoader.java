/*
 * Gives articles in the source feed items a main image chosen by the feed's page fitter and starts
 * a Glide load of each chosen image's URL. It then returns the separate result list unchanged. The
 * articles are changed in place.
 */
package feed;

import java.util.List;
import java.util.concurrent.Callable;

import app.di3.AppContext;
import app.feed.ArticleFeedItem;
import app.feed.ArticleItem;
import app.layout2.Article;
import app.loader.LoaderFactory;
import app.layout2.Article2;

public final class ImageCacheLoader implements Callable {
    public final SocialProfileFeed feed;
    public final List items;
    public final List sourceItems;

    public ImageCacheLoader(SocialProfileFeed socialProfileFeed, List list, List list2) {
        this.feed = socialProfileFeed;
        this.sourceItems = list;
        this.items = list2;
    }

    @Override
    public final Object call() {
        SocialProfileFeed socialProfileFeed = this.feed;
        for (ArticleItem feedItem : (List<ArticleItem>) this.sourceItems) {
            if (feedItem instanceof ArticleFeedItem) {
                Article article = ((ArticleFeedItem) feedItem).article;
                // Articles that already have an image are skipped. A null from selectLayout leaves the
                // image null, so a later call tries again.
                if (article.mainMedia == null) {
                    Article2 image = socialProfileFeed.pageFitter.selectLayout(article);
                    if (image != null) {
                        article.mainMedia = image;
                        // submit() starts the load without a view target, and its result is not
                        // awaited.
                        com.bumptech.glide.Glide.with(AppContext.instance().context).load(image.getUrl()).submit();
                    }
                }
            }
        }
        // Returns the list passed as items, not the source list that was scanned.
        return this.items;
    }
}
