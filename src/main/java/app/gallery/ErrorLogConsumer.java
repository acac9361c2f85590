package app.gallery;

import functions.Consumer2;
import logging.Logger;

/**
 * Error callback that only logs. The value must be a Throwable, or the cast fails.
 */
public final class ErrorLogConsumer implements Consumer2 {
    @Override // functions.Consumer2
    public final void accept(Object obj) {
        Throwable th = (Throwable) obj;
        Logger.logException(th);
    }
}
