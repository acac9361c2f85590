/*
 * Loads the item's issue layout when none is cached or when force is set. It then sets
 * downloadCount to the layout's page count, or 0 when loading returns null, and returns the
 * layout, which may be null.
 */
package app.library;

import app.layout2.IssueLayout;

import java.util.concurrent.Callable;

public final class ItemTotalPagesCallable implements Callable {

    public final DownloadedIssue item;
    public final boolean force;

    public ItemTotalPagesCallable(DownloadedIssue item, boolean force) {
        this.item = item;
        this.force = force;
    }

    @Override
    public Object call() {
        MyLibraryItem item = (MyLibraryItem)this.item;
        if ((item.issueLayout == null) || force) {
            item.issueLayout = IssueLayout.load(item);
            item.downloadCount = (item.issueLayout != null) ? item.issueLayout.getPageList(false).size() : 0;
        }
        return item.issueLayout;
    }
}
