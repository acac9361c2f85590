/*
 * Serves as a replacement function for lists of articles. An article whose title equals the stored
 * article's title is swapped for the stored one; others pass through unchanged.
 */
package feed;

import java.util.function.UnaryOperator;

import app.layout2.Article;

public final class ArticleRefresher implements UnaryOperator {
    public final Article webItem;

    public ArticleRefresher(Article article) {
        this.webItem = article;
    }

    @Override
    public final Object apply(Object obj) {
        Article article = (Article) obj;
        return article.getTitle().equals(this.webItem.title) ? this.webItem : article;
    }
}
