/*
 * At an element's start, reads its ID, title, language and version attributes and gives the issue
 * an IssueInfo built from them, but only when the issue has none yet.
 */
package app.layout2;

import android.sax.StartElementListener;

import app.library.MyLibraryItem;

import org.xml.sax.Attributes;

public final class IssueAttributesListener implements StartElementListener {

    public final IssueLayout issueLayout;

    public IssueAttributesListener(IssueLayout issueLayout) {
        this.issueLayout = issueLayout;
    }

    @Override
    public void start(Attributes attributes) {
        final String issueId = attributes.getValue("ID");
        final String title = attributes.getValue("title");
        final String language = attributes.getValue("language");
        // A missing or non-numeric version throws NumberFormatException before the issue is
        // checked.
        final int version = Integer.parseInt(attributes.getValue("version"));
        final MyLibraryItem issue = issueLayout.issue;
        if (issue.getIssueInfo() == null) {
            issue.issueInfo = new IssueInfo(issueId, version, title, language);
        }
    }
}
