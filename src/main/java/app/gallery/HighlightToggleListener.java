/*
 * Menu choice handler that closes the popup and flips the full-screen highlight setting. It then
 * saves the new value under the show_highlight_full_screen preference and redraws the current page
 * view. The chosen index is ignored, so any choice toggles.
 */
package app.gallery;

import android.view.View;

import app.ui.Listener;
import com.evsanor.pressreader.android.NewspaperView;
import app.ui.ThemedPopupMenu;

public final class HighlightToggleListener implements Listener.ChoiceListener {
    public final ThemedPopupMenu highlight;
    public final NewspaperView view;

    public HighlightToggleListener(NewspaperView view, ThemedPopupMenu themedPopupMenu) {
        this.view = view;
        this.highlight = themedPopupMenu;
    }

    @Override // app.ui.Listener.ChoiceListener
    public final void onChoice(int i) {
        NewspaperView newspaperView = this.view;
        newspaperView.dismissPopup(this.highlight);
        boolean z = !newspaperView.settings.isShowHighlightFullScreen();
        newspaperView.settings.setShowHighlightFullScreen(z);
        // The in-memory setting and the stored preference are written separately; apply() saves
        // the preference asynchronously.
        newspaperView.settings.mainPrefs.edit().putBoolean("show_highlight_full_screen", z).apply();
        View currentRenderView = newspaperView.getCurrentRenderView();
        // When no render view is currently shown, the new value is stored but nothing is redrawn.
        if (currentRenderView != null) {
            currentRenderView.invalidate();
        }
    }
}
