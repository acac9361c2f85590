/*
 * Completion action for ArticleLoadTask's article path: it marks the article with the collection
 * ids gathered on the popup, then opens the collection dialog for that article.
 */
package app.articledetails;

import java.util.ArrayList;
import java.util.Set;

import app.layout2.Article;
import pages.PageSet;

public final class CollectionLoadedCallback implements io.reactivex.functions.Action {

    public final SmartPopupWindow presenter;
    public final Article article;
    public final Set set;
    public final PageSet callback;

    public CollectionLoadedCallback(SmartPopupWindow presenter, Article article, Set set, PageSet callback) {
        this.presenter = presenter;
        this.article = article;
        this.set = set;
        this.callback = callback;
    }

    @Override
    public final void run() {
        final SmartPopupWindow presenter = this.presenter;
        final ArrayList articles = presenter.articles;
        final Article article = this.article;
        // Must run after ArticleCollectionsMapper has filled presenter.articles; run earlier, it
        // would see whatever the list held before.
        article.setIds(articles);
        presenter.showCollectionDialog(article, set, callback, Boolean.FALSE);
    }
}
