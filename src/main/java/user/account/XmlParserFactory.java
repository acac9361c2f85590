package user.account;

/**
 * Stateless: builds a new XmlParserProvider on every get(); one instance (Holder.instance) serves
 * every component.
 */
public final class XmlParserFactory implements dagger.internal.Factory {
    @Override
    public final Object get() {
        return new XmlParserProvider();
    }

    public static final class Holder {
        public static final XmlParserFactory instance = new XmlParserFactory();
    }
}
