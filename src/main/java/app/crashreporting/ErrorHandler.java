package app.crashreporting;

/**
 * Single callback that takes any Throwable passed to it.
 */
public interface ErrorHandler {

    void handleError(Throwable throwable);

    /**
     * Reports throwable the same way as handleError.
     */
    default void report(Throwable throwable) {
        handleError(throwable);
    }
}
