package app.books;

import app.bookopen.OpenBookHelper;
import analytics.CompositeAnalyticsTracker;
import app.hotspot.HotSpotDataSource;
import app.hotspot.SessionFactory;

import catalog4.NewspaperCatalog;

/**
 * Builds a new BookDetailsViewModel on each get(), fetching every dependency from its provider at
 * that moment, in constructor order.
 */
public final class DependencyFactory implements nu.d_2 {

    public final tv.a_2<NewspaperCatalog> firstProvider;
    public final tv.a_2<OpenBookHelper> secondProvider;
    public final tv.a_2<CompositeAnalyticsTracker> thirdProvider;
    public final tv.a_2<HotSpotDataSource> fourthProvider;

    public DependencyFactory(tv.a_2 firstProvider, tv.a_2 secondProvider, tv.a_2 thirdProvider, SessionFactory fourthProvider) {
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
        // The SessionFactory serves as the HotSpotDataSource provider; the cast is unchecked, so a
        // type mismatch shows up only when get() runs.
        this.fourthProvider = (tv.a_2<HotSpotDataSource>) (tv.a_2) fourthProvider;
    }

    @Override
    public final Object get() {
        return new BookDetailsViewModel(this.firstProvider.get(), this.secondProvider.get(), this.thirdProvider.get(), this.fourthProvider.get());
    }
}
