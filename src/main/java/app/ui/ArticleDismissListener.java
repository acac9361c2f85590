/*
 * Dismiss handler for the article context menu that resets the article's text selection when the
 * dialog closes.
 */
package app.ui;

import android.content.DialogInterface;

import com.evsanor.pressreader.android.view.ArticleText;

public final class ArticleDismissListener implements DialogInterface.OnDismissListener {
	public final ArticleText article;

	@Override
	public final void onDismiss(DialogInterface dialogInterface) {
		ArticleText article = this.article;
		// Without this the selection made on long press would stay after the menu is gone.
		article.resetSelection();
	}

	public ArticleDismissListener(ArticleText article) {
		super();
		this.article = article;
	}
}
