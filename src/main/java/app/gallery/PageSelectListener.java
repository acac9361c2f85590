/*
 * Table-of-contents handler for a chosen section. It first passes that page's number to
 * setPriority on the issue item and then scrolls the reader to the same page.
 */
package app.gallery;

import com.evsanor.pressreader.android.NewspaperView;

import app.layout2.Page;
import app.toc.TocPopupWindow;

public final class PageSelectListener implements TocPopupWindow.OnSectionSelectedListener {
    public final NewspaperView view;

    public PageSelectListener(NewspaperView newspaperView) {
        this.view = newspaperView;
    }

    @Override // app.toc.TocPopupWindow.OnSectionSelectedListener
    public final void onSectionSelected(Page page) {
        NewspaperView newspaperView = this.view;
        newspaperView.issueItem.setPriority(page.pageNumber);
        newspaperView.scrollToPage(page.pageNumber);
    }
}
