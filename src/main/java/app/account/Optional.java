package app.account;

/**
 * Plain value holder; EMPTY holds null.
 */
public final class Optional<T> {
    public static final Optional<?> EMPTY = new Optional<>(null);
    public final T value;

    public Optional(T value) {
        this.value = value;
    }
}
