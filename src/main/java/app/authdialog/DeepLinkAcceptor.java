/*
 * RxJava consumer for a resolved deep link: it unwraps the AffiliationHolder and opens the link
 * through the app's navigation controller. It finds the list router and details router from the
 * dialog's context.
 */
package app.authdialog;

import android.app.Dialog;

import com.evsanor.pressreader.android.core.RouterFragment;
import com.evsanor.pressreader.android.deeplinking.DeepLinkItem;

import app.account.AffiliationHolder;
import app.di3.AppContext;
import navigation.NavigationController;

public final class DeepLinkAcceptor implements io.reactivex.functions.Consumer {
	public final OAuthDialog.NativeBridge parent;

	public DeepLinkAcceptor(final OAuthDialog.NativeBridge parent) {
		this.parent = parent;
	}

	@Override
	public final void accept(Object item) {
		// The item must be an AffiliationHolder, or this cast throws ClassCastException.
		final AffiliationHolder it = (AffiliationHolder) item;
		// A holder with a null value means nothing to open, so the link is dropped silently.
		if (it.value != null) {
			Dialog dialog = this.parent.dialog;
			RouterFragment mainRouter = NavigationController.ActivityResolver.findListRouter(dialog.getContext());
			RouterFragment dialogRouter = NavigationController.ActivityResolver.findDetailsRouter(dialog.getContext());
			// A non-null value must be a DeepLinkItem for this cast to succeed.
			AppContext.getInstance().getNavigationController().openDeepLink(mainRouter, dialogRouter, (DeepLinkItem) it.value);
		}
	}
}
