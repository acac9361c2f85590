/*
 * Kotlin no-argument callback that, each time it is invoked, posts an ArticleEvent wrapping the
 * article captured at construction to the shared EventBus instance, then returns null.
 */
package app.articledetails;

import bus.EventBus;
import app.events2.ArticleEvent;
import app.layout2.Article;

public final class ArticleEventPublisher implements kotlin.jvm.functions.Function0 {
    public final Article article;

    public ArticleEventPublisher(Article article) {
        this.article = article;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        EventBus.INSTANCE.post(new ArticleEvent(this.article));
        return null;
    }
}
