/*
 * Dagger factory whose shared instance lives in Holder. Each get call returns a new converter, so
 * only the factory itself is shared.
 */
package app.suppliers;

import dagger.internal.Factory;

public final class SingletonSupplier implements Factory {

    @Override
    public final Object get() {
        return new BrazeBannerConverter();
    }

    public static final class Holder {
        public static final SingletonSupplier INSTANCE = new SingletonSupplier();
    }
}
