/*
 * On each click, builds a new VoteWidget for the article, anchored to the clicked view and given
 * the popup's disposables container.
 */
package app.articledetails;

import android.view.View;

import app.layout2.Article;
import android.view.View.OnClickListener;
import app.reading.helpers.VoteWidget;

public final class ShareMenuListener implements OnClickListener {
    public final SmartPopupWindow.VoteItem voteItem;
    public final Article article;

    public ShareMenuListener(SmartPopupWindow.VoteItem voteItem, Article article) {
        this.voteItem = voteItem;
        this.article = article;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // A new widget is created on every click and is not stored in this listener.
        new VoteWidget(this.article, view, this.voteItem.getPopup().disposables);
    }
}
