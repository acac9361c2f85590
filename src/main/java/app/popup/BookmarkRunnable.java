package app.popup;

import java.util.HashMap;

/**
 * "bookmarked": an article was bookmarked in the page ("artid"); the listener hears that the
 * article changed, so its views refresh their saved state.
 */
public final class BookmarkRunnable implements Runnable {
    public final PopupDialog.JsBridge jsBridge;
    public final HashMap<String, String> params;

    public BookmarkRunnable(PopupDialog.JsBridge jsBridge, HashMap<String, String> params) {
        this.jsBridge = jsBridge;
        this.params = params;
    }

    @Override
    public void run() {
        PopupDialog popup = jsBridge.popup;
        if (popup.listener != null) {
            popup.listener.onArticleChanged(null);
        }
    }
}
