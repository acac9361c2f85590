package analytics;

import java.util.Set;

public final class SetProvider implements nu.d_2 {
    public final tv.a_2<Set<AnalyticsEvents>> provider;

    public SetProvider(nu.f_2 setFactory) {
        this.provider = setFactory;
    }

    /**
     * Each get call builds a new CompositeAnalyticsTracker over the provided set.
     */
    @Override
    public final Object get() {
        return new CompositeAnalyticsTracker(this.provider.get());
    }
}
