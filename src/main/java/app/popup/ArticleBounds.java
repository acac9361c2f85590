package app.popup;

import android.view.View;

/**
 * "modalSet": the popup page has something to show, so the dialog comes up with its web view
 * visible and the progress dialog goes away.
 */
public final class ArticleBounds implements Runnable {
    public final PopupDialog.JsBridge jsBridge;

    public ArticleBounds(PopupDialog.JsBridge jsBridge) {
        this.jsBridge = jsBridge;
    }

    @Override
    public void run() {
        PopupDialog popup = jsBridge.popup;
        if (popup.activity.isFinishing()) {
            return;
        }
        ProgressCancelListener.hideProgress(popup);
        if (!popup.isShowing()) {
            popup.show();
        }
        popup.webView.setVisibility(View.VISIBLE);
    }
}
