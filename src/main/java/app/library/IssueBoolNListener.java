/*
 * SAX end-text listener that parses the text with Boolean.parseBoolean into the issue's
 * enableSmart, so only "true" in any case sets it.
 */
package app.library;

import android.sax.EndTextElementListener;

public final class IssueBoolNListener implements EndTextElementListener {
    public final DownloadedIssue issue;

    public IssueBoolNListener(DownloadedIssue downloadedIssue) {
        this.issue = downloadedIssue;
    }

    @Override // android.sax.EndTextElementListener
    public final void end(String str) {
        this.issue.enableSmart = Boolean.parseBoolean(str);
    }
}
