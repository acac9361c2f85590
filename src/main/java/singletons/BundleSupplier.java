/*
 * Factory whose get() builds a new BundleService on every call. SingletonHolder shares one factory
 * instance, not one service.
 */
package singletons;

import dagger.internal.Factory;

public final class BundleSupplier implements Factory {

    public static final class SingletonHolder {
        public static final BundleSupplier INSTANCE = new BundleSupplier();
    }

    public BundleSupplier() {
    }

    @Override
    public final Object get() {
        return new BundleService();
    }
}
