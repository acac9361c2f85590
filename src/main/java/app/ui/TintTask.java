/*
 * Deferred tint of one compound drawable of an action menu item. mutate gives that drawable its
 * own state, so the color filter does not spread to other users of the same resource.
 */
package app.ui;

import android.graphics.PorterDuffColorFilter;
import android.view.View;

import androidx.appcompat.view.menu.ActionMenuItemView;

public final class TintTask implements Runnable {
	public final View view;
	public final int index;
	public final PorterDuffColorFilter filter;

	@Override
	public final void run() {
		((ActionMenuItemView) this.view).getCompoundDrawables()[this.index].mutate().setColorFilter(this.filter);
	}

	public TintTask(ActionMenuItemView view, int index, PorterDuffColorFilter filter) {
		super();
		this.view = view;
		this.index = index;
		this.filter = filter;
	}
}
