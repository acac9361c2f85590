/*
 * Serves as a replacement function for lists of feed items. An ArticleFeedItem whose article title
 * equals the stored article's title becomes a new ArticleFeedItem wrapping the stored article.
 * Every other item is returned as is.
 */
package feed;

import java.util.function.UnaryOperator;

import app.feed.ArticleFeedItem;
import app.feed.ArticleItem;
import app.layout2.Article;

public final class ArticleReplacer implements UnaryOperator {
    public final Article webItem;

    public ArticleReplacer(Article article) {
        this.webItem = article;
    }

    @Override
    public final Object apply(Object obj) {
        ArticleItem feedItem = (ArticleItem) obj;
        return ((feedItem instanceof ArticleFeedItem) && ((ArticleFeedItem) feedItem).article.getTitle().equals(this.webItem.title)) ? new ArticleFeedItem(this.webItem) : feedItem;
    }
}
