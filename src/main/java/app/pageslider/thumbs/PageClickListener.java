/*
 * Forwards clicks on page thumbnails in the page slider to the pages adapter.
 */
package app.pageslider.thumbs;

import android.view.View;

import com.evsanor.pressreader.android.pageslider.PageSliderPageView;

public final class PageClickListener implements View.OnClickListener {
    public final PageSliderPagesAdapter adapter;

    public PageClickListener(PageSliderPagesAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        // The cast requires that this listener is set only on PageSliderPageView instances; any
        // other view throws ClassCastException.
        adapter.onPageClick((PageSliderPageView) v);
    }
}
