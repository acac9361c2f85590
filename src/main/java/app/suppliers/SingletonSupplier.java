package app.suppliers;

import nu.d_2;

public final class SingletonSupplier implements d_2 {

    @Override
    public final Object get() {
        // Returns a new converter on every call; only the supplier is shared through Holder.
        return new BrazeBannerConverter();
    }

    public static final class Holder {
        public static final SingletonSupplier INSTANCE = new SingletonSupplier();
    }
}
