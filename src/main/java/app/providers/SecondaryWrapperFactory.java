package app.providers;

import radio.RadioRequestHelper;

/**
 * Same pattern as ProviderWrapperFactory: every get() builds a new SecondaryWrapper around a
 * freshly fetched helper.
 */
public final class SecondaryWrapperFactory implements nu.d_2 {
    public final tv.a_2<RadioRequestHelper> provider;

    public SecondaryWrapperFactory(final tv.a_2<RadioRequestHelper> provider) {
        this.provider = provider;
    }

    @Override
    public final Object get() {
        // The helper is looked up per call, so changes behind the provider show through on the
        // next get().
        return new SecondaryWrapper(provider.get());
    }
}
