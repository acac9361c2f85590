/*
 * Stores a freshly loaded list of page sets on the issue layout and then runs the optional refresh
 * callback, so whatever that callback redraws sees the new sets.
 */
package app.layout2;

import pages.PageSet;
import app.gallery.DelayedRefreshRunnable;
import io.reactivex.functions.Consumer;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public final class CommentsUpdater implements Consumer {
    public final IssueLayout issueLayout;
    public final Runnable onUpdated;

    public CommentsUpdater(IssueLayout issueLayout, DelayedRefreshRunnable delayedRefreshRunnable) {
        this.issueLayout = issueLayout;
        this.onUpdated = delayedRefreshRunnable;
    }

    @Override
    public final void accept(Object obj) {
        List list = (List) obj;
        IssueLayout issueLayout = this.issueLayout;
        // The list is assigned before the loops below, which read it back through
        // issueLayout.pageSets.
        issueLayout.pageSets = list;
        HashSet hashSet = new HashSet();
        Iterator it2 = issueLayout.pageSets.iterator();
        while (it2.hasNext()) {
            PageSet pageSet = (PageSet) it2.next();
            hashSet.addAll(pageSet.pages);
        }
        Iterator it3 = issueLayout.pages.iterator();
        while (it3.hasNext()) {
            Page page = (Page) it3.next();
            // the lookup result is not used
            hashSet.contains(page.pageNumber);
        }
        Runnable runnable = this.onUpdated;
        // The callback may be null, in which case nothing runs after the update.
        if (runnable != null) {
            runnable.run();
        }
    }
}
