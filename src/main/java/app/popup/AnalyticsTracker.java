package app.popup;

/** Tries showAdvSearch again once the online state may be ready. */
public final class AnalyticsTracker implements Runnable {
    public final PopupDialog popup;
    public final String message;

    public AnalyticsTracker(PopupDialog popup, String message) {
        this.popup = popup;
        this.message = message;
    }

    @Override
    public void run() {
        popup.showAdvSearch(message);
    }
}
