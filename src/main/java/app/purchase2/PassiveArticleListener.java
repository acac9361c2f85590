/*
 * Memberless ArticleListener subclass; INSTANCE is created once when the class loads.
 */
package app.purchase2;

import app.articledetails.ArticleListener;

public final class PassiveArticleListener extends ArticleListener {
    public static final PassiveArticleListener INSTANCE = new PassiveArticleListener();
}
