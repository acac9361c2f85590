package app.gallery;

import io.reactivex.functions.Consumer;

/**
 * Success callback for streams whose emitted value is not needed.
 */
public final class IgnoreResultConsumer implements Consumer<Object> {
    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) {
        // the emitted value is not used
    }
}
