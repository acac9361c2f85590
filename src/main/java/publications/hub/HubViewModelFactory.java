/*
 * Dagger factory that builds a new HubViewModel on each get(), reading AppConfiguration from its
 * provider at that moment rather than at construction.
 */
package publications.hub;

import app.config.AppConfiguration;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class HubViewModelFactory implements Factory {

    public final Provider<AppConfiguration> appConfigurationProvider;

    public HubViewModelFactory(
        Provider<AppConfiguration> appConfigurationProvider) {
        this.appConfigurationProvider = appConfigurationProvider;
    }

    @Override
    public Object get() {
        return new HubViewModel(appConfigurationProvider.get());
    }
}
