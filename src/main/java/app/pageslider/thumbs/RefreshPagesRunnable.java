/*
 * Reloads thumbnails for a list of pages whose images have changed, but only while the slider's
 * pages list is visible. For each page it finds the row through the adapter. If that row is
 * currently laid out, it refreshes the matching side's image, but only when that view has already
 * requested one. It then rebinds all rows.
 */
package app.pageslider.thumbs;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.pressreader.android.pageslider.PageSliderPageView;
import com.evsanor.pressreader.android.pageslider.PageSliderView;

import app.layout2.Page;

import java.util.ArrayList;
import java.util.List;

public final class RefreshPagesRunnable implements Runnable {
    /**
     * Raw list whose elements are cast to Page in run.
     */
    public final List pages;
    public final PageSliderView.ThumbnailsListener listener;

    public RefreshPagesRunnable(PageSliderView.ThumbnailsListener listener, ArrayList pages) {
        this.listener = listener;
        this.pages = pages;
    }

    @Override
    public void run() {
        PageSliderView view = listener.getSliderView();
        if (view.isPagesListVisible()) {
            RecyclerView pagesList = view.pageView;
            PageSliderPagesAdapter adapter = (PageSliderPagesAdapter) pagesList.getAdapter();
            for (Page page : (List<Page>) pages) {
                int position = adapter.indexOfPage(page);
                if (position != -1) {
                    // This is null when the row at that position is not currently laid out, and
                    // such a row is skipped.
                    PageViewHolder holder = (PageViewHolder) pagesList.findViewHolderForAdapterPosition(position);
                    if (holder != null) {
                        if (page.equals(holder.item.leftPage)) {
                            PageSliderPageView pageView = holder.pageView;
                            // A view that has not requested an image is left alone.
                            if (pageView.imageRequested) {
                                pageView.updateImage(true);
                            }
                        }
                        if (page.equals(holder.item.rightPage)) {
                            PageSliderPageView rightPageView = holder.rightPageView;
                            if (rightPageView.imageRequested) {
                                rightPageView.updateImage(true);
                            }
                        }
                    }
                }
            }
            // Every row is rebound afterwards, even when no holder was found, so markers and
            // titles are refreshed too.
            adapter.notifyDataSetChanged();
        }
    }
}
