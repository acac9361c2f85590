package fragmentactions;

import android.view.View;

import androidx.annotation.NonNull;

import com.evsanor.pressreader.android.flow.TextViewFeedFragment;

import app.articledetails.SmartPopupWindow;

/**
 * The text view's More button (phones): opens the article actions popup at the button, with the
 * translate entry only while the tools may be shown.
 */
public final class MoreButtonClickListener implements View.OnClickListener {

	@NonNull
	public final TextViewFeedFragment fragment;

	public MoreButtonClickListener(@NonNull TextViewFeedFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		SmartPopupWindow popup = fragment.getSmartPopup();
		popup.bindView(v);
		popup.setActionsEnabled(fragment.canShowTools());
	}
}
