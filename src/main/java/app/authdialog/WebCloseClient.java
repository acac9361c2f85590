/*
 * Web client for the dialog: when the page closes its window, the dialog is dismissed. The
 * callback then hears onCancel if the closing counts as the user giving up.
 */
package app.authdialog;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

public final class WebCloseClient extends WebChromeClient {
	public final OAuthDialog dialog;

	public WebCloseClient(final OAuthDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onCloseWindow(final WebView view) {
		super.onCloseWindow(view);
		this.dialog.dismiss();
		// Cancel is reported only with a callback, with auth not yet finished, and with a known
		// page url that is not the externalauth/processauthorization step; a null url skips it.
		if (this.dialog.callback != null && !this.dialog.authFinished && view.getUrl() != null && !view.getUrl().contains("externalauth/processauthorization")) {
			this.dialog.callback.onCancel();
		}
	}
}
