/*
 * Dagger factory that builds a new CombinedWrapper on every get() from the current values of a
 * RadioRequestHelper provider and a SessionInfo provider.
 */
package app.providers;

import radio.RadioRequestHelper;
import session.SessionInfo;

public final class CombinedFactory implements dagger.internal.Factory {
    public final javax.inject.Provider<RadioRequestHelper> provider;
    public final javax.inject.Provider<SessionInfo> sessionInfoProvider;

    public CombinedFactory(
            final javax.inject.Provider<RadioRequestHelper> provider,
            final javax.inject.Provider<SessionInfo> sessionInfoProvider
    ) {
        this.provider = provider;
        this.sessionInfoProvider = sessionInfoProvider;
    }

    @Override
    public final Object get() {
        // The helper provider is called before the session provider; if the first one throws, the
        // second is never called.
        return new CombinedWrapper(provider.get(), sessionInfoProvider.get());
    }
}
