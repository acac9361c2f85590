package sync;

/**
 * Stateless: builds a new SyncProvider on every get(); one instance (Holder.instance) serves every
 * component.
 */
public final class SyncProviderFactory implements dagger.internal.Factory {
    @Override
    public final Object get() {
        return new SyncProvider();
    }

    public static final class Holder {
        public static final SyncProviderFactory instance = new SyncProviderFactory();
    }
}
