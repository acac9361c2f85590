/*
 * Text view listener for a text feed fragment: onOpen finds the router for the fragment's context
 * and hands it to the app navigator, and onClose does nothing.
 */
package fragmentactions;

import androidx.annotation.NonNull;

import com.evsanor.pressreader.android.flow.TextViewFeedFragment;

import app.di3.AppContext;

import navigation.NavigationController;

import textview.TextViewActions;

public final class TextFeedActionHandler implements TextViewActions.Listener {

	@NonNull
	public final TextViewFeedFragment fragment;

	public TextFeedActionHandler(@NonNull TextViewFeedFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onOpen() {
		AppContext.getComponent().getNavigator().navigate(NavigationController.ActivityResolver.findRouter(fragment.getContext()));
	}

	@Override
	public final void onClose() {
	}
}
