/*
 * ArticleListener subclass with no members of its own, reachable via INSTANCE.
 */
package app.purchase2;

import app.articledetails.ArticleListener;

public final class SilentArticleListener extends ArticleListener {
    public static final SilentArticleListener INSTANCE = new SilentArticleListener();
}
