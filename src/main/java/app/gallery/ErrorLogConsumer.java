/*
 * Error handler for Rx streams that casts each received value to Throwable and hands it to the
 * shared logger.
 */
package app.gallery;

import io.reactivex.functions.Consumer;
import logging.Logger;

public final class ErrorLogConsumer implements Consumer<Object> {
    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) {
        Throwable th = (Throwable) obj;
        Logger.logException(th);
    }
}
