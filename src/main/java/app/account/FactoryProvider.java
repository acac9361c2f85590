package app.account;

import com.evsanor.pressreader.android.core.ServiceManager;

import app.catalog3.ServerReachabilityChecker;

/**
 * Resolves both dependencies on every get(), so each call yields a new ServiceReachability.
 */
public final class FactoryProvider implements nu.d_2 {
    public final tv.a_2<ServerReachabilityChecker> userProvider;
    public final tv.a_2<ServiceManager> appProvider;

    public FactoryProvider(nu.d_2 userProvider, tv.a_2 appProvider) {
        this.userProvider = userProvider;
        this.appProvider = appProvider;
    }

    @Override
    public final Object get() {
        return new ServiceReachability(this.userProvider.get(), this.appProvider.get());
    }
}
