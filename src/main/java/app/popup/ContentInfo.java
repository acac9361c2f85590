/*
 * Handles the page's request to open a document from the popup, running the analytics, release and
 * navigation steps in that order.
 */
package app.popup;

import android.os.Bundle;
import android.text.TextUtils;

import com.evsanor.pressreader.android.books.BookDetailsFragment;
import com.evsanor.pressreader.android.core.catalog.Publication2;

import app.di3.AppContext;
import navigation.NavigationController;

/**
 * "documentview": the popup closes and the document (book) with this id opens; a list position
 * from the page is reported to analytics first, as for an issue.
 */
public final class ContentInfo implements Runnable {
    public final PopupDialog.JsBridge jsBridge;
    public final String documentId;
    public final String listIndex;

    public ContentInfo(PopupDialog.JsBridge jsBridge, String documentId, String listIndex) {
        this.jsBridge = jsBridge;
        this.documentId = documentId;
        this.listIndex = listIndex;
    }

    @Override
    public void run() {
        PopupDialog popup = jsBridge.popup;
        AppContext appContext = AppContext.getInstance();
        // Analytics runs only with a non-empty list position and only when the library repository
        // finds a publication for the document id; otherwise it is skipped silently.
        if (!TextUtils.isEmpty(listIndex)) {
            Publication2 publication = appContext.getLibraryRepository().findPublication(null, documentId);
            if (publication != null) {
                appContext.analytics.onPermissionResult(Integer.parseInt(listIndex), publication.getDisplayCid());
            }
        }
        // The popup is released before navigating, and popup.activity is still read afterwards to
        // find the fragment that routes to the book details.
        popup.release();
        Bundle args = new Bundle();
        args.putString(BookDetailsFragment.KEY_BOOK_ID, documentId);
        appContext.getNavigation().openBookDetails(NavigationController.ActivityResolver.findRouterFragment(popup.activity), args);
    }
}
