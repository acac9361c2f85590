/*
 * Builds CategoryRepository objects for the dependency graph from four providers, one for each
 * constructor argument. Every get() calls all four providers again, so how many repositories exist
 * depends on what wraps this factory.
 */
package categories;

import app.account.ServiceReachability;
import app.config.AppConfiguration;
import app.settings.dialogs.MirovikController;

/**
 * Builds a new CategoryRepository on every get(); the component wraps it in a DoubleCheck so the
 * graph keeps one.
 */
public final class CategoryRepositoryFactory implements dagger.internal.Factory {
    public final javax.inject.Provider<ServiceReachability> reachabilityProvider;
    public final javax.inject.Provider<MirovikController> settingsProvider;
    public final javax.inject.Provider<AppConfiguration> configurationProvider;
    public final javax.inject.Provider<CategoryManager> categoryManagerProvider;

    /**
     * The constructor takes raw providers and assigns them to the typed fields unchecked. Callers
     * must pass them in this order: reachability, settings, configuration, category manager.
     */
    public CategoryRepositoryFactory(javax.inject.Provider reachabilityProvider, javax.inject.Provider settingsProvider,
            javax.inject.Provider configurationProvider, javax.inject.Provider categoryManagerProvider) {
        this.reachabilityProvider = reachabilityProvider;
        this.settingsProvider = settingsProvider;
        this.configurationProvider = configurationProvider;
        this.categoryManagerProvider = categoryManagerProvider;
    }

    @Override
    public final Object get() {
        // A provider given in the wrong position is only detected here, as a ClassCastException
        // when its value is cast to the parameter type.
        return new CategoryRepository(reachabilityProvider.get(), settingsProvider.get(),
                configurationProvider.get(), categoryManagerProvider.get());
    }
}
