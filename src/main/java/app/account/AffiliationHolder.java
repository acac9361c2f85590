package app.account;

/**
 * A mutable box for one value, shared between listeners and callbacks that fill or read it, for
 * example the parse listeners of one response or the buttons of one dialog.
 */
public final class AffiliationHolder<T> {
    public T value;

    public AffiliationHolder() {
    }

    public AffiliationHolder(T value) {
        this.value = value;
    }
}
