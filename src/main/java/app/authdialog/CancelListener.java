/*
 * Passes a cancel of the dialog on to its callback's onCancel; with no callback it does nothing,
 * and it never calls dismiss itself.
 */
package app.authdialog;

import android.content.DialogInterface;

public final class CancelListener implements DialogInterface.OnCancelListener {
	public final OAuthDialog dialog;

	public CancelListener(final OAuthDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onCancel(final DialogInterface dialogInterface) {
		if (this.dialog.callback != null) {
			this.dialog.callback.onCancel();
		}
	}
}
