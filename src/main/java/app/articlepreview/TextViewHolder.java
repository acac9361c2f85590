/*
 * Shows a feed item's pretty-printed JSON as plain text in the text view; no state is held between
 * binds.
 */
package app.articlepreview;

import android.view.View;
import android.widget.TextView;

import com.evsanor.bp.android.R;
import com.evsanor.pressreader.android.core.Service;

import cards.ArticleCardLayout;
import app.articledetails.ReadingSource;
import app.feed.ArticleItem;
import app.feed.JsonFeedItem;
import app.reading.helpers.PageFitter;
import lanrirel.HomeFeedListener;

public final class TextViewHolder extends ArticleViewHolderBase {

    public static final int TYPE_TEXT = 0;
    public final TextView textView;

    public TextViewHolder(View itemView) {
        super(itemView);
        textView = (TextView) itemView.findViewById(R.id.text);
    }

    @Override
    public void bind(Service service, ArticleItem item, HomeFeedListener listener, ArticleCardLayout layout, PageFitter pageSize, ReadingSource readingSource) {
        // The cast assumes this holder only gets JsonFeedItem items; any other ArticleItem throws
        // ClassCastException.
        JsonFeedItem jsonItem = (JsonFeedItem) item;
        textView.setText(jsonItem.prettyJson);
    }

    @Override
    public void unbind() {
    }
}
