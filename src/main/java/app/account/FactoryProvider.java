/*
 * Dagger factory that builds a new ServiceReachability on each get() from the current values of
 * its two providers; it keeps no instance between calls.
 */
package app.account;

import com.evsanor.pressreader.android.core.ServiceManager;

import app.catalog3.ServerReachabilityChecker;

public final class FactoryProvider implements dagger.internal.Factory {
    public final javax.inject.Provider<ServerReachabilityChecker> userProvider;
    public final javax.inject.Provider<ServiceManager> appProvider;

    /**
     * The raw Provider parameters go into the typed fields unchecked, so each one must supply the
     * type its field declares.
     */
    public FactoryProvider(javax.inject.Provider userProvider, javax.inject.Provider appProvider) {
        this.userProvider = userProvider;
        this.appProvider = appProvider;
    }

    @Override
    public final Object get() {
        return new ServiceReachability(this.userProvider.get(), this.appProvider.get());
    }
}
