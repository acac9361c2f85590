/*
 * Adds nothing to ArticleListener; callers use the eagerly created static INSTANCE.
 */
package app.purchase2;

import app.articledetails.ArticleListener;

public final class NoOpArticleListener extends ArticleListener {
    public static final NoOpArticleListener INSTANCE = new NoOpArticleListener();
}
