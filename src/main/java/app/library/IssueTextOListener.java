/*
 * Stores the element text unchanged in the issue's textO, replacing any earlier value; nothing is
 * trimmed or parsed.
 */
package app.library;

import android.sax.EndTextElementListener;

public final class IssueTextOListener implements EndTextElementListener {
    public final DownloadedIssue issue;

    public IssueTextOListener(DownloadedIssue downloadedIssue) {
        this.issue = downloadedIssue;
    }

    @Override // android.sax.EndTextElementListener
    public final void end(String str) {
        this.issue.textO = str;
    }
}
