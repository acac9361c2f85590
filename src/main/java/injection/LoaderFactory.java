/*
 * Dagger factory that builds a ShareHelper from a content loader, a library repository and a
 * composite analytics tracker, each taken from its own provider. Nothing is cached: every get call
 * asks the three providers again and returns a new ShareHelper.
 */
package injection;

import analytics.CompositeAnalyticsTracker;

import library.LibraryRepository;

public final class LoaderFactory implements dagger.internal.Factory {
    public final javax.inject.Provider<ContentLoader> loaderProvider;
    public final javax.inject.Provider<LibraryRepository> settingsProvider;
    public final javax.inject.Provider<CompositeAnalyticsTracker> cacheProvider;

    public LoaderFactory(javax.inject.Provider<ContentLoader> loaderProvider, javax.inject.Provider<LibraryRepository> settingsProvider, javax.inject.Provider<CompositeAnalyticsTracker> cacheProvider) {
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
