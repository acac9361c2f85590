package billing;

/**
 * Stateless: builds a new BillingViewModel on every get(); one instance (Holder.INSTANCE) serves
 * every component.
 */
public final class BillingFactory implements dagger.internal.Factory {
    @Override
    public final Object get() {
        return new BillingViewModel();
    }

    public static final class Holder {
        public static final BillingFactory INSTANCE = new BillingFactory();
    }
}
