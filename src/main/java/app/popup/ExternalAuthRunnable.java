/*
 * Opens an OAuth dialog on the UI handler for an http(s) URL that the popup page sent. Its
 * listener reports success, cancel and error back to the same popup page.
 */
package app.popup;

import android.content.Context;

import app.authdialog.OAuthDialog;

public final class ExternalAuthRunnable implements Runnable {
    public final PopupDialog.JsBridge jsBridge;
    public final String url;

    public ExternalAuthRunnable(PopupDialog.JsBridge jsBridge, String url) {
        this.jsBridge = jsBridge;
        this.url = url;
    }

    @Override
    public void run() {
        Context context = jsBridge.popup.getContext();
        PopupDialog.JsBridge.ExternalAuthListener callback = jsBridge.new ExternalAuthListener();
        new OAuthDialog(context, url, callback).show();
    }
}
