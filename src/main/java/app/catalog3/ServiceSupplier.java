/*
 * A Dagger factory that reads the AppConfiguration on every get() and returns a new
 * ServerReachabilityChecker each time, with no caching.
 */
package app.catalog3;

import app.config.AppConfiguration;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ServiceSupplier implements Factory {

	public final Provider<AppConfiguration> provider;

	public ServiceSupplier(Provider<AppConfiguration> provider) {
		this.provider = provider;
	}

	@Override
	public Object get() {
		AppConfiguration config = this.provider.get();

		return new ServerReachabilityChecker(config);
	}
}
