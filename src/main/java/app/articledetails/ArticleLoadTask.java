/*
 * Loads collection data for the popup and then opens its collection dialog. With an article, it
 * zips that article's collection membership with all collections through ArticleCollectionsMapper,
 * then runs CollectionLoadedCallback on the main thread. Without an article, it loads only the
 * collections and hands them to ArticleSetConsumer. Each subscription is added to the popup's
 * disposables, so disposing that group cancels pending loads.
 */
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
        final io.reactivex.disposables.CompositeDisposable group = presenter.disposables;
        final Article article = this.article;
        final Set set = this.collections;
        final PageSet callback = this.callback;

        if (article != null) {
            final Service service = presenter.service;
            final String title = article.getRootTitle();
            // Keyed by the article's root title. The mapper runs on whichever thread the sources
            // emit on, before the switch to the main thread, so its writes to the popup happen off
            // the main thread.
            final io.reactivex.Single zipped = io.reactivex.Single.zip(CacheRepository.loadArticleCollections(service, title),
                    presenter.cacheRepository.loadCollections(presenter.service), new ArticleCollectionsMapper(presenter));
            // Converting to a Completable drops the mapped value; the callback reads the results
            // from the popup instead.
            final io.reactivex.Completable completable = new io.reactivex.internal.operators.completable.CompletableFromSingle<>(zipped).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
            // With only a completion action, errors go to RxJavaPlugins.onError rather than to any
            // handler here.
            final io.reactivex.internal.observers.CallbackCompletableObserver observer = new io.reactivex.internal.observers.CallbackCompletableObserver(new CollectionLoadedCallback(presenter, article, set, callback));
            completable.subscribe(observer);
            group.add(observer);
        } else {
            final io.reactivex.Single single = presenter.cacheRepository.loadCollections(presenter.service).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
            // ERROR_CONSUMER also forwards failures to RxJavaPlugins.onError, so a failed load
            // opens no dialog.
            final io.reactivex.internal.observers.ConsumerSingleObserver observer = new io.reactivex.internal.observers.ConsumerSingleObserver<>(new ArticleSetConsumer(presenter, set, callback), io.reactivex.internal.functions.Functions.ERROR_CONSUMER);
            single.subscribe(observer);
            group.add(observer);
        }
    }
}
