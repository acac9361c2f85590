/*
 * Runs on the UI handler to leave the popup and open an issue that is not in the user's library.
 * It is given the publication id and the optional yyyy-MM-dd issue date that JsBridge.call
 * derived.
 */
package app.popup;

import navigation.NavigationController.ActivityResolver;
import app.di3.AppContext;

public final class OpenIssueRunnable implements Runnable {
    public final PopupDialog.JsBridge jsBridge;
    public final String publicationId;
    public final String issueDate;

    public OpenIssueRunnable(PopupDialog.JsBridge jsBridge, String publicationId, String issueDate) {
        this.jsBridge = jsBridge;
        this.publicationId = publicationId;
        this.issueDate = issueDate;
    }

    @Override
    public void run() {
        PopupDialog popup = jsBridge.popup;
        // Release before navigating, so the popup's subscriptions and script bridge are torn down
        // and its page is blanked before the reader opens.
        popup.release();
        AppContext.getInstance().getNavigation().openIssue(ActivityResolver.Companion.getActivity(popup.getContext()), publicationId, null, issueDate, -1);
    }
}
