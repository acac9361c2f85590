package app.popup;

/** "textview": the page asks for the text view, so the popup steps aside for it. */
public final class SearchListener implements Runnable {
    public final PopupDialog.JsBridge jsBridge;

    public SearchListener(PopupDialog.JsBridge jsBridge) {
        this.jsBridge = jsBridge;
    }

    @Override
    public void run() {
        PopupDialog popup = jsBridge.popup;
        if (popup.listener != null) {
            popup.listener.hide();
        }
    }
}
