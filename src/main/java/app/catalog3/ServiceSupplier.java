package app.catalog3;

import app.config.AppConfiguration;
import nu.d_2;
import tv.a_2;

public final class ServiceSupplier implements d_2 {

	public final a_2<AppConfiguration> provider;

	public ServiceSupplier(a_2<AppConfiguration> provider) {
		this.provider = provider;
	}

	@Override
	public Object get() {
		// Each call reads the configuration again and returns a new ServerReachabilityChecker;
		// nothing is kept.
		AppConfiguration config = this.provider.get();

		return new ServerReachabilityChecker(config);
	}
}
