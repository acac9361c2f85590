package app.books;

import analytics.CompositeAnalyticsTracker;
import app.bookopen.OpenBookHelper;
import app.hotspot.HotSpotDataSource;
import catalog4.NewspaperCatalog;

/**
 * Builds the book details view model from the books catalog, the book opener, the analytics
 * tracker and the hot spot (co-branding) source; every get() makes a new one.
 */
public final class BookDetailsViewModelFactory implements dagger.internal.Factory {
    public final javax.inject.Provider<NewspaperCatalog> catalogProvider;
    public final javax.inject.Provider<OpenBookHelper> openBookHelperProvider;
    public final javax.inject.Provider<CompositeAnalyticsTracker> analyticsProvider;
    public final javax.inject.Provider<HotSpotDataSource> hotSpotProvider;

    public BookDetailsViewModelFactory(javax.inject.Provider catalogProvider, javax.inject.Provider openBookHelperProvider,
                                       javax.inject.Provider analyticsProvider, javax.inject.Provider hotSpotProvider) {
        this.catalogProvider = catalogProvider;
        this.openBookHelperProvider = openBookHelperProvider;
        this.analyticsProvider = analyticsProvider;
        this.hotSpotProvider = hotSpotProvider;
    }

    @Override
    public final Object get() {
        return new BookDetailsViewModel(catalogProvider.get(), openBookHelperProvider.get(),
                analyticsProvider.get(), hotSpotProvider.get());
    }
}
