package user.account;

/**
 * Stateless: builds a new AccountInfoParser on every get(); one instance (Holder.instance) serves
 * every component.
 */
public final class AccountInfoParserFactory implements dagger.internal.Factory {
    @Override
    public final Object get() {
        return new AccountInfoParser();
    }

    public static final class Holder {
        public static final AccountInfoParserFactory instance = new AccountInfoParserFactory();
    }
}
