/*
 * Resolves the url as a deep link and hands the result to DeepLinkAcceptor, logging errors. It
 * then dismisses the dialog without an empty check on the url.
 */
package app.authdialog;

import android.net.Uri;

public final class OpenLinkRunnable implements Runnable {
	public final OAuthDialog.NativeBridge parent;
	public final String url;

	public OpenLinkRunnable(final OAuthDialog.NativeBridge parent, final String url) {
		this.parent = parent;
		this.url = url;
	}

	@Override
	public final void run() {
		this.parent.dialog.deepLinkResolver.resolve(Uri.parse(this.url)).subscribe(new DeepLinkAcceptor(this.parent), new DeepLinkErrorHandler());
		this.parent.dialog.dismiss();
	}
}
