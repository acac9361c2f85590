package analytics;

import app.settings.dialogs.MirovikController;

public final class ItemProvider implements dagger.internal.Factory {
    public final javax.inject.Provider<MirovikController> provider;

    public ItemProvider(dagger.internal.Factory mirovikControllerFactory) {
        this.provider = mirovikControllerFactory;
    }

    /**
     * Builds a new AnalyticsTracker around the MirovikController each time get is called.
     */
    @Override
    public final Object get() {
        return new AnalyticsTracker(this.provider.get());
    }
}
