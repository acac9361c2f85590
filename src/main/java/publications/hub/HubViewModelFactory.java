package publications.hub;

import app.config.AppConfiguration;
import nu.d_2;
import tv.a_2;

/**
 * Each get() fetches the configuration again and returns a new HubViewModel.
 */
public final class HubViewModelFactory implements d_2 {

    public final a_2<AppConfiguration> appConfigurationProvider;

    public HubViewModelFactory(
        a_2<AppConfiguration> appConfigurationProvider) {
        this.appConfigurationProvider = appConfigurationProvider;
    }

    @Override
    public Object get() {
        return new HubViewModel(appConfigurationProvider.get());
    }
}
