/*
 * Memberless ArticleListener subclass whose shared object is the static INSTANCE field.
 */
package app.purchase2;

import app.articledetails.ArticleListener;

public final class IdleArticleListener extends ArticleListener {
    public static final IdleArticleListener INSTANCE = new IdleArticleListener();
}
