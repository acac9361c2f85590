package summary;

/**
 * Stateless: builds a new SummaryViewModel on every get(); one instance (Holder.INSTANCE) serves
 * every component.
 */
public final class SummaryFactory implements dagger.internal.Factory {
    @Override
    public final Object get() {
        return new SummaryViewModel();
    }

    public static final class Holder {
        public static final SummaryFactory INSTANCE = new SummaryFactory();
    }
}
