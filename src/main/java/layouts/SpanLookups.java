package layouts;

import androidx.recyclerview.widget.GridLayoutManager;

import app.collections3.HomeFeedAdapter;
import app.feed.ArticleFeedItem;

/**
 * Span sizes of a feed shown in a grid of spanCount columns.
 */
public final class SpanLookups {

    private SpanLookups() {
    }

    /**
     * In two-column mode an article card takes one column; headers, carousels and every other row
     * take the full width, as every row does in one-column mode. Positions outside the items take
     * the full width too.
     */
    public static GridLayoutManager.SpanSizeLookup create(final boolean twoColumnMode, final HomeFeedAdapter adapter, final int spanCount) {
        return new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (!twoColumnMode || position < 0 || position >= adapter.getItems().size()) {
                    return spanCount;
                }
                return adapter.getItem(position).content instanceof ArticleFeedItem ? 1 : spanCount;
            }
        };
    }
}
