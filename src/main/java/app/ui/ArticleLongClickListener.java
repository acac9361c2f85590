/*
 * Long-press handler that readies an article's text view for selection and shows a context menu
 * beside it. The menu holds copy, select all and share, or only the first two when sharing is
 * hidden. Row taps go through ItemClickDelegate to ArticleMenuActions, and closing the menu resets
 * the selection via ArticleDismissListener.
 */
package app.ui;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evsanor.bp.android.R;
import com.evsanor.pressreader.android.view.ArticleMenuActions;
import com.evsanor.pressreader.android.view.ArticleText;

import app.di3.AppContext;

public final class ArticleLongClickListener implements View.OnLongClickListener {
	public final ArticleText article;
	public final TextView textView;

	@Override
	public final boolean onLongClick(final View view) {
		// The old selection is reset first, so a new prepareFor starts clean.
		this.article.resetSelection();
		this.article.prepareFor(this.textView);
		String[] items = new String[]{ArticleText.getString(R.string.menu_copy), ArticleText.getString(R.string.select_all), ArticleText.getString(R.string.btn_share)};
		// With share hidden, the array is rebuilt from the same first two entries, so positions 0
		// and 1 keep meaning copy and select all.
		if (AppContext.getInstance().getComponent().features.shareHidden) {
			items = new String[]{ArticleText.getString(R.string.menu_copy), ArticleText.getString(R.string.select_all)};
		}

		final ContextMenuDialog dialog = new ContextMenuDialog(this.textView.getContext(), R.style.ContextDialog);
		// Mode 1 is passed to the dialog's menu options as given.
		dialog.getMenuOptions().setMode(1);
		// The list view must exist before setItems and before the click listener is attached.
		dialog.listView = new ListView(dialog.getContext());
		dialog.setItems(items);
		final ItemClickDelegate itemClickDelegate = new ItemClickDelegate(dialog, new ArticleMenuActions(this.article, dialog));
		dialog.listView.setOnItemClickListener(itemClickDelegate);
		dialog.setOnDismissListener(new ArticleDismissListener(this.article));
		dialog.showAt(this.textView);
		// Returning false leaves the long press unconsumed, so the view's own long-click handling
		// can still follow.
		return false;
	}

	public ArticleLongClickListener(final ArticleText article, final TextView textView) {
		super();
		this.article = article;
		this.textView = textView;
	}
}
