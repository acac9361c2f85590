/*
 * Stores the element text as is in the issue's textV; a later element overwrites the earlier
 * value.
 */
package app.library;

import android.sax.EndTextElementListener;

public final class IssueTextVListener implements EndTextElementListener {
    public final DownloadedIssue issue;

    public IssueTextVListener(DownloadedIssue downloadedIssue) {
        this.issue = downloadedIssue;
    }

    @Override // android.sax.EndTextElementListener
    public final void end(String str) {
        this.issue.textV = str;
    }
}
