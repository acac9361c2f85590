/*
 * Consumer that takes an error object and takes no action on it.
 */
package app.auth;

import io.reactivex.functions.Consumer;

public final class NoOpErrorHandler implements Consumer<Object> {
    // Errors are ignored
    @Override
    public final void accept(Object object) {
        Throwable throwable = (Throwable)object;
    }
}
