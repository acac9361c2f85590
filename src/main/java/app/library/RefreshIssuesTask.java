/*
 * Background task that calls clearMissingFiles on each item returned by getItemsCopy and then
 * calls purgeReported on the catalog.
 */
package app.library;

import library.MyLibraryCatalog;

import app.account.ThreadPoolManager;

import java.util.ArrayList;

public final class RefreshIssuesTask extends ThreadPoolManager.CancellableTask {
    public final MyLibraryCatalog library;

    public RefreshIssuesTask(MyLibraryCatalog myLibraryCatalog) {
        this.library = myLibraryCatalog;
    }

    @Override // java.lang.Runnable
    public final void run() {
        MyLibraryCatalog myLibraryCatalog = this.library;
        for (MyLibraryItem myLibraryItem : this.library.getItemsCopy()) {
            myLibraryItem.clearMissingFiles();
        }
        // The purge runs only after every item has been processed.
        MyLibraryCatalog.purgeReported(myLibraryCatalog);
    }
}
