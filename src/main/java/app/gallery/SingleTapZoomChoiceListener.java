/*
 * Toggles the single-tap zoom setting from a popup menu. It closes the popup, flips and stores the
 * flag, copies the current page onto the catalog item for this issue, then recreates the activity.
 */
package app.gallery;

import app.config.AppSettings;
import app.ui.Listener;
import app.pageslider.thumbs.PreferenceWriter;
import app.ui.ThemedPopupMenu;
import com.evsanor.pressreader.android.NewspaperView;

public final class SingleTapZoomChoiceListener implements Listener.ChoiceListener {
    public final NewspaperView view;
    public final ThemedPopupMenu popupMenu;

    public SingleTapZoomChoiceListener(NewspaperView newspaperView, ThemedPopupMenu themedPopupMenu) {
        this.view = newspaperView;
        this.popupMenu = themedPopupMenu;
    }

    @Override
    public final void onChoice(int i) {
        ThemedPopupMenu popupMenu = this.popupMenu;
        NewspaperView view = this.view;
        view.dismissPopup(popupMenu);
        AppSettings settings = view.settings;
        boolean singleTapZoom = settings.singleTapZoom ^= true;
        PreferenceWriter.setPreference(settings.preferences, "single_tap_zoom", singleTapZoom);
        // The issue_id extra selects the catalog item, and its currentPage is set before recreate.
        view.libraryCatalog.findItem(view.getIntent().getExtras().getString("issue_id")).currentPage = view.issueItem.currentPage;
        view.recreate();
    }
}
