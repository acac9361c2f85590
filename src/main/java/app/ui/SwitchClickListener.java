/*
 * Forwards a click on any view to the switch via performClick, so a click elsewhere acts like a
 * tap on the switch.
 */
package app.ui;

import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

public final class SwitchClickListener implements View.OnClickListener {
	public final SwitchCompat switchView;

	@Override
	public final void onClick(final View view) {
		this.switchView.performClick();
	}

	public SwitchClickListener(final SwitchCompat switchView) {
		super();
		this.switchView = switchView;
	}
}
