package sync;

/**
 * Stateless: builds a new SyncStateProvider on every get(); one instance (Holder.instance) serves every
 * component.
 */
public final class SyncStateProviderFactory implements dagger.internal.Factory {
    @Override
    public final Object get() {
        return new SyncStateProvider();
    }

    public static final class Holder {
        public static final SyncStateProviderFactory instance = new SyncStateProviderFactory();
    }
}
