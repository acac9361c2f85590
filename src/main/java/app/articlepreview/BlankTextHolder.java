/*
 * Feed view holder for an entry that shows no content. Binding only checks that the item is a
 * FeedEntry and clears the single text view; unbinding has nothing to release.
 */
package app.articlepreview;

import android.view.View;
import android.widget.TextView;

import app.articledetails.ReadingSource;
import app.feed.ArticleItem;
import app.feed.FeedEntry;
import lanrirel.HomeFeedListener;
import app.reading.helpers.PageFitter;

import com.evsanor.bp.android.R;
import com.evsanor.pressreader.android.core.Service;

public final class BlankTextHolder extends ArticleViewHolderBase {
    public static final int VIEW_TYPE_BLANK;
    public final TextView textView;

    public BlankTextHolder(View view) {
        super(view);
        // The layout must contain a TextView with id text, or bind throws a NullPointerException.
        this.textView = (TextView) view.findViewById(R.id.text);
    }

    @Override // app.articlepreview.ArticleViewHolderBase
    public final void unbind() {
    }

    @Override // app.articlepreview.ArticleViewHolderBase
    public final void bind(Service service, ArticleItem articleItem, HomeFeedListener homeFeedListener, cards.ArticleCardLayout cardLayout, PageFitter pageFitter, ReadingSource readingSource) {
        // Fails fast on an item of the wrong type.
        ((FeedEntry) articleItem).getClass();
        // Clearing the text on every bind keeps a recycled holder from showing text left from its
        // previous item.
        this.textView.setText((CharSequence) null);
    }

    static {
        VIEW_TYPE_BLANK = 0;
    }
}
