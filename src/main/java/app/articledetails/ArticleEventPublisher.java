package app.articledetails;

import app.eventbus.EventBus;
import app.events2.ArticleEvent;
import app.layout2.Article;

public final class ArticleEventPublisher implements hw.a_2 {
    public final Article article;

    public ArticleEventPublisher(Article article) {
        this.article = article;
    }

    @Override // hw.a_2
    public final Object invoke() {
        // Each call posts a new ArticleEvent for the same article and returns null.
        EventBus.INSTANCE.post(new ArticleEvent(this.article));
        return null;
    }
}
