/*
 * Click handler that hides the filter popup by calling setShowPopup(false), whatever view was
 * clicked.
 */
package app.ui;

import android.view.View;

import com.evsanor.pressreader.android.view.FilterPopup;

public final class FilterPopupClickListener implements View.OnClickListener {
	public final FilterPopup popup;

	public FilterPopupClickListener(final FilterPopup popup) {
		this.popup = popup;
	}

	@Override
	public final void onClick(final View view) {
		FilterPopup popup = this.popup;
		popup.setShowPopup(false);
	}
}
