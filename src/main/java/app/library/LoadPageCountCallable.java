/*
 * Callable that returns an item's IssueLayout, loading it only when none is held or a refresh is
 * forced, and setting downloadCount to the loaded layout's page count.
 */
package app.library;

import app.layout2.IssueLayout;

import java.util.concurrent.Callable;

public final class LoadPageCountCallable implements Callable {
    public final MyLibraryItem issue;
    public final boolean forceRefresh;

    public LoadPageCountCallable(MyLibraryItem myLibraryItem, boolean forceRefresh) {
        this.issue = myLibraryItem;
        this.forceRefresh = forceRefresh;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        int size;
        MyLibraryItem myLibraryItem = this.issue;
        // Runs on every call, even when the held layout is returned without reloading.
        myLibraryItem.resolveDisplayDate();
        if (myLibraryItem.issueLayout == null || this.forceRefresh) {
            IssueLayout load = IssueLayout.load(myLibraryItem);
            myLibraryItem.issueLayout = load;
            // A failed load stores null and sets downloadCount to 0, so the next call tries to
            // load again.
            if (load != null) {
                size = load.getPageList(false).size();
            } else {
                size = 0;
            }
            myLibraryItem.downloadCount = size;
        }
        return myLibraryItem.issueLayout;
    }
}
