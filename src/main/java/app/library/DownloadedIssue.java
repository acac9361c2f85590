/*
 * Gives a downloaded issue its on-disk locations and its asynchronous article load. Each path is
 * built under getRootDir(true) as issues/<messageId>/..., so the layout, pages and document file
 * of one issue share one folder.
 */
package app.library;

import java.io.File;

public final class DownloadedIssue extends MyLibraryItem {
    @Override // app.library.MyLibraryItem
    public final File getLayoutDir() {
        return new File(getRootDir(true), "issues/" + this.messageId + "/layout");
    }

    @Override // app.library.MyLibraryItem
    public final File getPagesDir() {
        return new File(getRootDir(true), "issues/" + this.messageId + "/pages");
    }

    @Override // app.library.MyLibraryItem
    public final File getPdfDir() {
        // The file is named after the message id inside that folder; for example, messageId 42
        // gives issues/42/42.pdn.
        return new File(getRootDir(true), "issues/" + this.messageId + "/" + this.messageId + ".pdn");
    }

    @Override // app.library.MyLibraryItem
    public final io.reactivex.Single loadArticlesAsync(boolean forceRefresh) {
        // The callable runs only when the Single is subscribed, and then on the RxJava computation
        // scheduler rather than the caller's thread.
        return new io.reactivex.internal.operators.single.SingleFromCallable<>(new ItemTotalPagesCallable(this, forceRefresh)).subscribeOn(io.reactivex.schedulers.Schedulers.computation());
    }
}
