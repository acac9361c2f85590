package app.account;

/**
 * Every get() returns the one DialogHelper; the provider itself is shared too.
 */
public final class HelperProvider implements dagger.internal.Factory {

    @Override
    public final Object get() {
        return DialogHelper.INSTANCE;
    }

    public static final class SingletonHolder {
        public static final HelperProvider INSTANCE = new HelperProvider();
    }
}
