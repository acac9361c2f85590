package injection;

import analytics.CompositeAnalyticsTracker;

import data.LibraryRepository;

/**
 * Builds a new ShareHelper on every get() call. settingsProvider supplies the LibraryRepository
 * and cacheProvider the analytics tracker.
 */
public final class LoaderFactory implements nu.d_2 {
    public final tv.a_2<ContentLoader> loaderProvider;
    public final tv.a_2<LibraryRepository> settingsProvider;
    public final tv.a_2<CompositeAnalyticsTracker> cacheProvider;

    public LoaderFactory(tv.a_2<ContentLoader> loaderProvider, tv.a_2<LibraryRepository> settingsProvider, tv.a_2<CompositeAnalyticsTracker> cacheProvider) {
        this.loaderProvider = loaderProvider;
        this.settingsProvider = settingsProvider;
        this.cacheProvider = cacheProvider;
    }

    @Override
    public final Object get() {
        ContentLoader loader = loaderProvider.get();
        LibraryRepository settings = settingsProvider.get();
        CompositeAnalyticsTracker cache = cacheProvider.get();
        return new ShareHelper(loader, settings, cache);
    }
}
