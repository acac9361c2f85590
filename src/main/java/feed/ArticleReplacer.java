package feed;

import java.util.function.UnaryOperator;

import app.feed.ArticleFeedItem;
import feeditems.FeedItem;
import app.layout2.Article;

/**
 * Replaces article feed items whose article title equals webItem's title with a fresh
 * ArticleFeedItem. Non-article items and other titles pass through unchanged.
 */
public final class ArticleReplacer implements UnaryOperator {
    public final Article webItem;

    public ArticleReplacer(Article article) {
        this.webItem = article;
    }

    @Override
    public final Object apply(Object obj) {
        FeedItem feedItem = (FeedItem) obj;
        return ((feedItem instanceof ArticleFeedItem) && ((ArticleFeedItem) feedItem).article.getTitle().equals(this.webItem.title)) ? new ArticleFeedItem(this.webItem) : feedItem;
    }
}
