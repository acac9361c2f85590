/*
 * Dagger factory that builds a new BookDetailsViewModel on every get(). It passes the catalog,
 * book-opening helper, analytics tracker and hotspot data source from its four providers, in that
 * order.
 */
package app.books;

import app.bookopen.OpenBookHelper;
import analytics.CompositeAnalyticsTracker;
import app.hotspot.HotSpotDataSource;
import app.hotspot.SessionFactory;

import catalog4.NewspaperCatalog;

public final class DependencyFactory implements dagger.internal.Factory {

    public final javax.inject.Provider<NewspaperCatalog> firstProvider;
    public final javax.inject.Provider<OpenBookHelper> secondProvider;
    public final javax.inject.Provider<CompositeAnalyticsTracker> thirdProvider;
    public final javax.inject.Provider<HotSpotDataSource> fourthProvider;

    public DependencyFactory(javax.inject.Provider firstProvider, javax.inject.Provider secondProvider, javax.inject.Provider thirdProvider, SessionFactory fourthProvider) {
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
        // The double cast is unchecked because generics are erased. A value of the wrong type
        // would only surface as ClassCastException when get() passes it to the view model.
        this.fourthProvider = (javax.inject.Provider<HotSpotDataSource>) (javax.inject.Provider) fourthProvider;
    }

    @Override
    public final Object get() {
        // Nothing is cached: each call asks every provider once and returns a fresh view model.
        return new BookDetailsViewModel(this.firstProvider.get(), this.secondProvider.get(), this.thirdProvider.get(), this.fourthProvider.get());
    }
}
