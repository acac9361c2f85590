/*
 * ListPopupDialog variant whose item-click hook forwards each click straight to the given
 * listener, passing the same adapter view, row view, position and id.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

public final class ContextMenuDialog extends ListPopupDialog {
	@Override
	public final void notifyItemClicked(AdapterView<?> adapterView, View view, int position, long id, AdapterView.OnItemClickListener listener) {
		listener.onItemClick(adapterView, view, position, id);
	}

	public ContextMenuDialog(Context context, int theme) {
		super(context, theme);
	}
}
