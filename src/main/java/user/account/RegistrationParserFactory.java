package user.account;

/**
 * Stateless: builds a new RegistrationXmlParser on every get(); one instance (Holder.instance)
 * serves every component.
 */
public final class RegistrationParserFactory implements dagger.internal.Factory {
    @Override
    public final Object get() {
        return new RegistrationXmlParser();
    }

    public static final class Holder {
        public static final RegistrationParserFactory instance = new RegistrationParserFactory();
    }
}
