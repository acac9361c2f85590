/*
 * Dagger factory that, on each get, wraps the provider's current set of AnalyticsEvents in a new
 * CompositeAnalyticsTracker.
 */
package analytics;

import java.util.Set;

public final class SetProvider implements dagger.internal.Factory {
    public final javax.inject.Provider<Set<AnalyticsEvents>> provider;

    public SetProvider(dagger.internal.SetFactory setFactory) {
        this.provider = setFactory;
    }

    @Override
    public final Object get() {
        return new CompositeAnalyticsTracker(this.provider.get());
    }
}
