/*
 * Sets the issue's currentPage from the element text parsed as an int; unparseable text throws
 * before the field changes.
 */
package app.library;

import android.sax.EndTextElementListener;

public final class IssueIntPageListener implements EndTextElementListener {
    public final DownloadedIssue issue;

    public IssueIntPageListener(DownloadedIssue downloadedIssue) {
        this.issue = downloadedIssue;
    }

    @Override // android.sax.EndTextElementListener
    public final void end(String str) {
        this.issue.currentPage = Integer.parseInt(str);
    }
}
