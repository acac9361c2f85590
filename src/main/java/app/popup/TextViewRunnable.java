/*
 * Runs on the UI handler to tell the popup's article listener that the article changed, passing
 * null.
 */
package app.popup;

public final class TextViewRunnable implements Runnable {
    public final PopupDialog.JsBridge jsBridge;

    public TextViewRunnable(PopupDialog.JsBridge jsBridge) {
        this.jsBridge = jsBridge;
    }

    @Override
    public void run() {
        jsBridge.popup.listener.onArticleChanged(null);
    }
}
