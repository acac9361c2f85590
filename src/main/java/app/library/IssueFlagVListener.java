/*
 * Sets the issue's flagV to true only when the element text is exactly "1"; any other text,
 * including "true", clears it.
 */
package app.library;

import android.sax.EndTextElementListener;

public final class IssueFlagVListener implements EndTextElementListener {
    public final DownloadedIssue issue;

    public IssueFlagVListener(DownloadedIssue downloadedIssue) {
        this.issue = downloadedIssue;
    }

    @Override // android.sax.EndTextElementListener
    public final void end(String str) {
        this.issue.flagV = "1".equals(str);
    }
}
