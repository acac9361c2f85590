package app.account;

/**
 * Every get() builds a new DialogHelper. Only the provider itself is shared.
 */
public final class HelperProvider implements dagger.internal.Factory {

    @Override
    public final Object get() {
        return new DialogHelper();
    }

    public static final class SingletonHolder {
        public static final HelperProvider INSTANCE = new HelperProvider();
    }
}
