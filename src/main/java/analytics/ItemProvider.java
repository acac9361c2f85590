package analytics;

import app.settings.dialogs.MirovikController;

public final class ItemProvider implements nu.d_2 {
    public final tv.a_2<MirovikController> provider;

    public ItemProvider(nu.d_2 mirovikControllerFactory) {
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
