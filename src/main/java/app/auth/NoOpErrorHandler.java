package app.auth;

import functions.Consumer2;

/**
 * Ignores any Throwable. A non-Throwable argument fails the cast.
 */
public final class NoOpErrorHandler implements Consumer2 {
    // Errors are ignored
    @Override
    public final void accept(Object object) {
        Throwable throwable = (Throwable)object;
    }
}
