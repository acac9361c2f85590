/*
 * The injector gets the statistics store from here and receives its network client through a
 * provider only when a store is requested.
 */
package alsano;

import com.evsanor.pressreader.android.core.net.NetworkClient;

import javax.inject.Provider;

/**
 * Builds the reading statistics store over the network client.
 */
public final class AlsaNoFactory implements dagger.internal.Factory<AlsaNoStore> {
    private final Provider<NetworkClient> networkClientProvider;

    public AlsaNoFactory(Provider<NetworkClient> networkClientProvider) {
        this.networkClientProvider = networkClientProvider;
    }

    @Override
    public AlsaNoStore get() {
        // Each call makes a new store with a newly requested client.
        return new AlsaNoStore(networkClientProvider.get());
    }
}
