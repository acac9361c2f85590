package app.gallery;

import functions.Consumer2;

/**
 * Success callback for streams whose emitted value is not needed.
 */
public final class IgnoreResultConsumer implements Consumer2 {
    @Override // functions.Consumer2
    public final void accept(Object obj) {
        // the emitted value is not used
    }
}
