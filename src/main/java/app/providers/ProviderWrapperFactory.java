package app.providers;

import radio.RadioRequestHelper;

/**
 * Each get() wraps whatever the stored provider returns at that moment, so every call yields a new
 * ProviderWrapper instance.
 */
public final class ProviderWrapperFactory implements nu.d_2 {
    public final tv.a_2<RadioRequestHelper> provider;

    public ProviderWrapperFactory(final nu.d_2 provider) {
        this.provider = provider;
    }

    @Override
    public final Object get() {
        // The helper is fetched on every call rather than once in the constructor.
        return new ProviderWrapper(provider.get());
    }
}
