/*
 * Dagger factory with a shared singleton instance, whose get returns a new CacheViewModel on every
 * call.
 */
package viewmodel;

public final class CacheViewModelProvider implements dagger.internal.Factory {
    public static final class SingletonHolder {
        public static final CacheViewModelProvider INSTANCE = new CacheViewModelProvider();
    }

    @Override
    public final Object get() {
        return new CacheViewModel();
    }
}
