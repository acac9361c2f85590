/*
 * Click handler for the newspaper card's context menu view. It builds a PageSet from the article
 * and the owner's service as read at click time, then passes it and the menu view to
 * onHeaderClick.
 */
package app.articlepreview;

import android.view.View;

import app.feed.model.FeedSource;
import pages.PageSet;
import lanrirel.HomeFeedListener;

public final class ItemClickListener implements View.OnClickListener {
    public final NewspaperViewHolder owner;
    public final HomeFeedListener listener;
    public final FeedSource article;

    public ItemClickListener(NewspaperViewHolder owner, HomeFeedListener listener, FeedSource article) {
        this.owner = owner;
        this.listener = listener;
        this.article = article;
    }

    @Override
    public void onClick(View v) {
        final PageSet pageSet = new PageSet(article, owner.service);
        listener.onHeaderClick(pageSet, owner.contextMenuView);
    }
}
