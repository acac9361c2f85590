/*
 * Background task that runs removeExpired on a new list holding the catalog's items, then calls
 * purgeReported on the catalog.
 */
package app.library;

import library.MyLibraryCatalog;

import app.account.ThreadPoolManager;

import java.util.ArrayList;

public final class LoadIssuesTask extends ThreadPoolManager.CancellableTask {
    public final MyLibraryCatalog library;

    public LoadIssuesTask(MyLibraryCatalog myLibraryCatalog) {
        this.library = myLibraryCatalog;
    }

    @Override // java.lang.Runnable
    public final void run() {
        MyLibraryCatalog myLibraryCatalog = this.library;
        ArrayList<MyLibraryItem> itemsCopy = this.library.getItems();
        // A null item list skips both steps, including the purge.
        if (itemsCopy != null) {
            // The new list keeps removeExpired from changing the catalog's own list.
            itemsCopy = new ArrayList<>(itemsCopy);
            MyLibraryCatalog.removeExpired(itemsCopy);
            MyLibraryCatalog.purgeReported(myLibraryCatalog);
        }
    }
}
