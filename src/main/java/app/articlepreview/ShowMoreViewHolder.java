/*
 * Holder for the feed's "show more" row. It only looks up show_more_button and attaches no
 * listener to it. bind and unbind are empty, so nothing is set or released per item and every item
 * renders the row as the layout defines it.
 */
package app.articlepreview;

import android.view.View;
import android.widget.TextView;

import com.evsanor.bp.android.R;
import com.evsanor.pressreader.android.core.Service;

import cards.ArticleCardLayout;
import app.articledetails.ReadingSource;
import app.feed.ArticleItem;
import app.reading.helpers.PageFitter;
import lanrirel.HomeFeedListener;

public final class ShowMoreViewHolder extends ArticleViewHolderBase {

    public static final int TYPE_SHOW_MORE = 0;

    public final TextView showMoreButton;

    public ShowMoreViewHolder(View itemView) {
        super(itemView);
        showMoreButton = (TextView) itemView.findViewById(R.id.show_more_button);
    }

    @Override
    public void bind(Service service, ArticleItem item, HomeFeedListener listener, ArticleCardLayout layout, PageFitter sizeSpec, ReadingSource readingSource) {

    }

    @Override
    public void unbind() {
    }
}
