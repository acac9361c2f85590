package app.popup;

/** "listen": the reader follows the article by ear, which its listener starts. */
public final class ListenRunnable implements Runnable {
    public final PopupDialog.JsBridge jsBridge;

    public ListenRunnable(PopupDialog.JsBridge jsBridge) {
        this.jsBridge = jsBridge;
    }

    @Override
    public void run() {
        PopupDialog popup = jsBridge.popup;
        if (popup.listener != null) {
            popup.listener.onFollow();
        }
    }
}
