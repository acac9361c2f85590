/*
 * Second placeholder row holder with the same empty behaviour. It shows only its layout, ignores
 * everything passed to bind, holds no state and releases nothing on unbind, so rebinding needs no
 * cleanup.
 */
package app.articlepreview;

import android.view.View;

import app.articledetails.ReadingSource;
import app.feed.ArticleItem;
import lanrirel.HomeFeedListener;
import app.reading.helpers.PageFitter;

import com.evsanor.pressreader.android.core.Service;

public final class PlaceholderHolderB extends ArticleViewHolderBase {
    public static final int VIEW_TYPE_PLACEHOLDER_B;

    @Override // app.articlepreview.ArticleViewHolderBase
    public final void bind(Service service, ArticleItem articleItem, HomeFeedListener homeFeedListener, cards.ArticleCardLayout cardLayout, PageFitter pageFitter, ReadingSource readingSource) {
    }

    @Override // app.articlepreview.ArticleViewHolderBase
    public final void unbind() {
    }

    public PlaceholderHolderB(View view) {
        super(view);
    }

    static {
        VIEW_TYPE_PLACEHOLDER_B = 0;
    }
}
