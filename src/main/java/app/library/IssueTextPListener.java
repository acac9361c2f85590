/*
 * Stores the element text in previewUrl with every whitespace character removed, so "a b" followed
 * by a line break and "c" becomes "abc".
 */
package app.library;

import android.sax.EndTextElementListener;

public final class IssueTextPListener implements EndTextElementListener {
    public final DownloadedIssue issue;

    public IssueTextPListener(DownloadedIssue downloadedIssue) {
        this.issue = downloadedIssue;
    }

    @Override // android.sax.EndTextElementListener
    public final void end(String str) {
        this.issue.previewUrl = str.replaceAll("\\s", "");
    }
}
