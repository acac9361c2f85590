package app.articledetails;

import com.evsanor.pressreader.android.core.Service;

import java.util.Set;

import app.layout2.Article;
import pages.PageSet;
import repository.CacheRepository;

public final class ArticleLoadTask implements Runnable {

    public final SmartPopupWindow presenter;
    public final Article article;
    public final Set collections;
    public final PageSet callback;

    public ArticleLoadTask(SmartPopupWindow presenter, Article article, Set collections, PageSet callback) {
        this.presenter = presenter;
        this.article = article;
        this.collections = collections;
        this.callback = callback;
    }

    @Override
    public final void run() {
        final SmartPopupWindow presenter = this.presenter;
        final vu.a_2 group = presenter.disposables;
        final Article article = this.article;
        final Set set = this.collections;
        final PageSet callback = this.callback;

        // With an article, its collections and the full collection list are loaded together and
        // combined; without one, only the collection list is loaded.
        if (article != null) {
            final Service service = presenter.service;
            final String title = article.getRootTitle();
            final tu.r_2 zipped = tu.r_2.w(CacheRepository.loadArticleCollections(service, title),
                    presenter.cacheRepository.loadCollections(presenter.service), new ArticleCollectionsMapper(presenter));
            final tu.b_2 completable = new cv.k_2<>(zipped).f(uu.a_2.a());
            final bv.f_2 observer = new bv.f_2(new CollectionLoadedCallback(presenter, article, set, callback));
            completable.a(observer);
            // Both branches register their observer with presenter.disposables after subscribing.
            group.b(observer);
        } else {
            final tu.r_2 single = presenter.cacheRepository.loadCollections(presenter.service).l(uu.a_2.a());
            // ArticleSetConsumer opens the collection dialog with no article once the list
            // arrives.
            final bv.g_2 observer = new bv.g_2<>(new ArticleSetConsumer(presenter, set, callback), zu.a_2.e);
            single.d(observer);
            group.b(observer);
        }
    }
}
