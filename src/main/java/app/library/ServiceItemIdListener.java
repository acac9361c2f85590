/*
 * Stores each body as the holder's issueId, so when the element repeats the last value parsed
 * wins.
 */
package app.library;

import android.sax.EndTextElementListener;

public final class ServiceItemIdListener implements EndTextElementListener {

    public final DownloadedIssue holder;

    public ServiceItemIdListener(DownloadedIssue holder) {
        this.holder = holder;
    }

    @Override
    public void end(String body) {
        holder.issueId = body;
    }
}
