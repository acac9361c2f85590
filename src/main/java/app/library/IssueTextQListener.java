/*
 * Stores the element text in textQ with all whitespace stripped; spaces, tabs and line breaks
 * anywhere in the value are removed.
 */
package app.library;

import android.sax.EndTextElementListener;

public final class IssueTextQListener implements EndTextElementListener {
    public final DownloadedIssue issue;

    public IssueTextQListener(DownloadedIssue downloadedIssue) {
        this.issue = downloadedIssue;
    }

    @Override // android.sax.EndTextElementListener
    public final void end(String str) {
        this.issue.textQ = str.replaceAll("\\s", "");
    }
}
