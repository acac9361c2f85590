package app.popup;

/** Tries showInvalidSubscription again once the online state may be ready. */
public final class InvalidSubscriptionRetry implements Runnable {
    public final PopupDialog popup;
    public final String message;

    public InvalidSubscriptionRetry(PopupDialog popup, String message) {
        this.popup = popup;
        this.message = message;
    }

    @Override
    public void run() {
        popup.showInvalidSubscription(message);
    }
}
