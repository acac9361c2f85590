/*
 * Reacts to a loading event for the open issue. A PageRange payload near the current page either
 * restores the render state or refreshes the progress of each loader overlay. Any other payload
 * checks whether the pages around the current one are present in the PDF controller, and it
 * restores when one is missing or when the event type is 128. Type 128 also hands the issue to the
 * page slider.
 */
package app.gallery;

import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.newspaperview.NewspaperRenderView;
import com.evsanor.pressreader.android.pageslider.PageSliderView;
import com.evsanor.pressreader.android.view.LogoLoaderLayout;

import java.util.ArrayList;

import app.pdf.PageRange;
import event.Event;
import app.library.MyLibraryItem;

public final class PageLoadedRunnable implements Runnable {
    public final Event event;
    public final NewspaperView view;

    public PageLoadedRunnable(NewspaperView newspaperView, Event event) {
        this.view = newspaperView;
        this.event = event;
    }

    @Override // java.lang.Runnable
    public final void run() {
        NewspaperView newspaperView = this.view;
        // Nothing happens while the activity is finishing, before a render view exists, or, as the
        // next check shows, before the issue layout is loaded.
        if (!newspaperView.isFinishing() && newspaperView.renderView != null) {
            MyLibraryItem myLibraryItem = newspaperView.issueItem;
            if (myLibraryItem.issueLayout != null) {
                Event event = this.event;
                // PageRange payloads carry a page range and a progress value. All other events
                // take the else branch.
                if (event.payload instanceof PageRange) {
                    PageRange downloadID = (PageRange) event.payload;
                    int i = myLibraryItem.currentPage;
                    // The range is widened by one page on each side: with startPage 5 and endPage
                    // 8, current pages 4 through 9 react and page 3 does not.
                    if (i >= downloadID.startPage - 1 && i <= downloadID.endPage + 1) {
                        // A full restore happens only when progress has reached 100 and the event
                        // is animated; otherwise only the progress overlays are updated.
                        if (downloadID.progress >= 100 && event.animated) {
                            newspaperView.restoreRenderState();
                        } else {
                            NewspaperRenderView newspaperRenderView = (NewspaperRenderView) newspaperView.renderSwitcher.getCurrentView();
                            if (newspaperRenderView != null && newspaperRenderView.pdfDocumentController != null) {
                                for (LogoLoaderLayout logoLoaderLayout : (ArrayList<LogoLoaderLayout>) newspaperRenderView.loaderLayouts) {
                                    // Each loader overlay is expected to carry an Integer tag, and
                                    // overlays without a tag are skipped.
                                    Integer num = (Integer) logoLoaderLayout.getTag();
                                    if (num != null) {
                                        newspaperRenderView.updateLoaderProgress(num, logoLoaderLayout);
                                    }
                                }
                            }
                        }
                    }
                } else {
                    int i2 = event.type;
                    // For type 128 the flag starts true, so the page scan below is skipped and a
                    // restore follows.
                    boolean z = i2 == 128;
                    // restore as soon as one page around the current one fails the check
                    if (!z && newspaperView.pdfController != null) {
                        // The scan runs from one page before the current page, but not below 1, up
                        // to one page after it, capped at the download count. With currentPage 1
                        // and 10 downloads it checks pages 1 and 2; with a download count of 0 it
                        // checks nothing.
                        int max = Math.max(1, myLibraryItem.currentPage - 1);
                        while (true) {
                            MyLibraryItem currentItem = newspaperView.issueItem;
                            if (max > Math.min(currentItem.currentPage + 1, currentItem.getDownloadCount())) {
                                break;
                            }
                            if (!newspaperView.pdfController.containsPage(max)) {
                                z = true;
                                break;
                            }
                            max++;
                        }
                    }
                    if (z) {
                        newspaperView.restoreRenderState();
                    }
                    // The slider update happens only for type 128, after the restore above, and
                    // only when the layout and slider both exist.
                    if (i2 == 128) {
                        MyLibraryItem myLibraryItem2 = newspaperView.issueItem;
                        if (myLibraryItem2.issueLayout != null) {
                            PageSliderView pageSliderView = newspaperView.pageSlider;
                            if (pageSliderView != null) {
                                pageSliderView.setIssue(myLibraryItem2);
                            }
                        }
                    }
                }
            }
        }
    }
}
