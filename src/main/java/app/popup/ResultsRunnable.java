package app.popup;

import app.search.QueryPayload;

/**
 * "getResults": the page hands back what a command asked for. A search ("startSearch") is started
 * by the listener with the page's query; any other result only tells the listener that the popup
 * is done with it.
 */
public final class ResultsRunnable implements Runnable {
    public final PopupDialog.JsBridge jsBridge;
    public final String type;
    public final String data;

    public ResultsRunnable(PopupDialog.JsBridge jsBridge, String type, String data) {
        this.jsBridge = jsBridge;
        this.type = type;
        this.data = data;
    }

    @Override
    public void run() {
        PopupDialog popup = jsBridge.popup;
        if (popup.listener == null) {
            return;
        }
        if ("startSearch".equals(type)) {
            popup.listener.onSearchStarted(new QueryPayload(data));
        } else {
            popup.listener.onDismiss();
        }
    }
}
