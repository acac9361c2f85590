/*
 * Opens the url in whatever external app handles an ACTION_VIEW intent, started from the dialog's
 * context.
 */
package app.authdialog;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

public final class OpenExternalRunnable implements Runnable {
	public final OAuthDialog.NativeBridge parent;
	public final String url;

	public OpenExternalRunnable(final OAuthDialog.NativeBridge nativeBridge, final String url) {
		this.parent = nativeBridge;
		this.url = url;
	}

	@Override
	public final void run() {
		try {
			Intent intent = new Intent("android.intent.action.VIEW");
			intent.setData(Uri.parse(this.url));
			this.parent.dialog.getContext().startActivity(intent);
		} catch (ActivityNotFoundException e) {
			timber.log.Timber.e(e);
		}
	}
}
