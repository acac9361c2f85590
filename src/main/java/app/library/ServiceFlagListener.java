/*
 * Sets the holder's cacheAll true only for a body of exactly "true". The holder is cast to
 * MyLibraryItem, so any other DownloadedIssue type throws ClassCastException.
 */
package app.library;

import android.sax.EndTextElementListener;

public final class ServiceFlagListener implements EndTextElementListener {

    public final DownloadedIssue holder;

    public ServiceFlagListener(DownloadedIssue holder) {
        this.holder = holder;
    }

    @Override
    public void end(String body) {
        MyLibraryItem self = (MyLibraryItem)holder;
        self.cacheAll = "true".equals(body);
    }
}
