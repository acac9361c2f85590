package reactive;

import io.reactivex.disposables.Disposable;

/**
 * Small helpers for Rx subscriptions.
 */
public final class RxHelper {

    private RxHelper() {
    }

    /** Disposes the subscription unless it is null or already disposed. */
    public static void dispose(Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
