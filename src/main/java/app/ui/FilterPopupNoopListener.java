/*
 * Click handler with an empty body; clicks on its view have no effect.
 */
package app.ui;

import android.view.View;

public final class FilterPopupNoopListener implements View.OnClickListener {
	@Override
	public final void onClick(final View view) {
	}
}
