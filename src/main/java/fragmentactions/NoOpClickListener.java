/*
 * Click listener whose onClick ignores every click.
 */
package fragmentactions;

import android.view.View;

public final class NoOpClickListener implements View.OnClickListener {

	@Override
	public final void onClick(View v) {
		// NOOP
	}
}
