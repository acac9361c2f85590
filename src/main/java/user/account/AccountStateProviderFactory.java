package user.account;

/**
 * Stateless: builds a new AccountStateProvider on every get(); one instance (Holder.instance)
 * serves every component.
 */
public final class AccountStateProviderFactory implements dagger.internal.Factory {
    @Override
    public final Object get() {
        return new AccountStateProvider();
    }

    public static final class Holder {
        public static final AccountStateProviderFactory instance = new AccountStateProviderFactory();
    }
}
