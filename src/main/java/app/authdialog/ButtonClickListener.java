/*
 * Close-button handler that tells the dialog's callback, if any, that it closed, then dismisses
 * the dialog.
 */
package app.authdialog;

import android.view.View;

public final class ButtonClickListener implements View.OnClickListener {
	public final OAuthDialog dialog;

	public ButtonClickListener(final OAuthDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(final View view) {
		if (this.dialog.callback != null) {
			this.dialog.callback.onClose();
		}

		// Dismissal happens even when no callback is set.
		this.dialog.dismiss();
	}
}
