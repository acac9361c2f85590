/*
 * Task run for a link request from the dialog's web page. A non-empty url is resolved and opened
 * as a deep link. Otherwise the action word picks the cyvevan screen or sign-up. The dialog is
 * dismissed in every case, even when no branch matched.
 */
package app.authdialog;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.evsanor.pressreader.android.core.RouterFragment;

import app.di3.AppContext;
import navigation.NavigationController;

public final class DeepLinkRunnable implements Runnable {
	public final OAuthDialog.NativeBridge parent;
	public final String url;
	public final String action;

	public DeepLinkRunnable(final OAuthDialog.NativeBridge parent, final String url, final String action) {
		this.parent = parent;
		this.url = url;
		this.action = action;
	}

	@Override
	public final void run() {
		boolean empty = TextUtils.isEmpty(this.url);
		OAuthDialog dialog = this.parent.dialog;
		if (!empty) {
			// The url wins over the action. It is parsed as a Uri and resolved; success goes to
			// DeepLinkAcceptor, and errors are only logged by DeepLinkErrorHandler.
			dialog.deepLinkResolver.resolve(Uri.parse(this.url)).subscribe(new DeepLinkAcceptor(this.parent), new DeepLinkErrorHandler());
		} else if ("cyvevan".equalsIgnoreCase(this.action) && AppContext.getInstance().getComponent().cyveVan.isEnabled) {
			RouterFragment fragment = NavigationController.ActivityResolver.findListRouter(dialog.getContext());
			AppContext.getInstance().getNavigationController().openCyveVan(fragment, new Bundle());
		} else if ("signup".equalsIgnoreCase(this.action)) {
			RouterFragment fragment = NavigationController.ActivityResolver.findDetailsRouter(dialog.getContext());
			// Sign-up opens in the details router with a null argument and false, as given.
			AppContext.getInstance().getNavigationController().openSignUp(fragment, null, false);
		}
		// dismiss is called right after the chosen call returns.
		dialog.dismiss();
	}
}
