/*
 * A Dagger factory that fills each new ArticlePresenter from four providers plus one repository it
 * creates itself. The providers are asked afresh on every get(). The repository is built once with
 * the factory and passed to every presenter, so its contents outlive any single presenter.
 */
package articlelist;

import analytics.CompositeAnalyticsTracker;
import app.ads2.AdvertisementFramework;
import app.config.AppConfiguration;
import categories.CategoryManager;
import com.evsanor.pressreader.android.core.ServiceManager;
import com.evsanor.pressreader.android.flow.articles.ArticlePresenter;
import translation.AutoTranslationRepository;

/**
 * Builds the article pager's view model (ArticlePresenter) on every get(). The articles a reader
 * has translated are kept by one AutoTranslationRepository per factory, so the view models of one
 * component share it.
 */
public final class ArticlesViewModelFactory implements dagger.internal.Factory {
    public final javax.inject.Provider<AppConfiguration> configurationProvider;
    public final javax.inject.Provider<ServiceManager> serviceManagerProvider;
    public final javax.inject.Provider<CompositeAnalyticsTracker> analyticsProvider;
    public final javax.inject.Provider<AdvertisementFramework> advertisementProvider;
    public final javax.inject.Provider<CategoryManager> categoryManagerProvider;
    /**
     * Created together with the factory, so two factory instances hold two separate repositories.
     */
    public final AutoTranslationRepository autoTranslationRepository = new AutoTranslationRepository();

    /**
     * The five raw providers are assigned to the typed fields by position. Swapping two arguments
     * still compiles but fails with a cast error in get().
     */
    public ArticlesViewModelFactory(javax.inject.Provider configurationProvider, javax.inject.Provider serviceManagerProvider,
            javax.inject.Provider analyticsProvider, javax.inject.Provider advertisementProvider,
            javax.inject.Provider categoryManagerProvider) {
        this.configurationProvider = configurationProvider;
        this.serviceManagerProvider = serviceManagerProvider;
        this.analyticsProvider = analyticsProvider;
        this.advertisementProvider = advertisementProvider;
        this.categoryManagerProvider = categoryManagerProvider;
    }

    @Override
    public final Object get() {
        // Each call takes fresh values from the four providers but passes the same repository
        // instance, so whatever one presenter stores there is visible to the presenters built
        // after it.
        return new ArticlePresenter(configurationProvider.get(), serviceManagerProvider.get(),
                analyticsProvider.get(), advertisementProvider.get(), autoTranslationRepository);
    }
}
