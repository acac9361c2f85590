package app.popup;

import java.util.HashMap;

/**
 * "articleCommentsCountUpdate": the comment count of an article changed in the page; the listener
 * hears that the article changed, so its comment counts are read again.
 */
public final class ArticleCommentsRunnable implements Runnable {
    public final PopupDialog.JsBridge jsBridge;
    public final HashMap<String, String> params;

    public ArticleCommentsRunnable(PopupDialog.JsBridge jsBridge, HashMap<String, String> params) {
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
