/*
 * Maps a tapped article menu row to an action: position 0 copies and position 1 selects all. Any
 * other position, 2 included, is ignored.
 */
package app.ui;

import android.view.View;
import android.widget.AdapterView;

import com.evsanor.pressreader.android.view.ArticleMenuActions;

public final class MenuItemClickListener implements AdapterView.OnItemClickListener {
	public final ArticleMenuActions menu;

	@Override
	public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
		final ArticleMenuActions menu = this.menu;
		switch (position) {
			case 0:
				menu.copy();
				break;
			case 1:
				menu.selectAll();
				break;
			default:
				break;
		}
	}

	public MenuItemClickListener(final ArticleMenuActions menu) {
		super();
		this.menu = menu;
	}
}
