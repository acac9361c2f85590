/*
 * Flips the smart zoom preference from a popup menu choice and invalidates the current render view
 * so it redraws.
 */
package app.gallery;

import android.view.View;

import app.config.AppSettings;
import app.ui.Listener;
import app.ui.ThemedPopupMenu;
import com.evsanor.pressreader.android.NewspaperView;

public final class SmartZoomChoiceListener implements Listener.ChoiceListener {
    public final NewspaperView view;
    public final ThemedPopupMenu popupMenu;

    public SmartZoomChoiceListener(NewspaperView newspaperView, ThemedPopupMenu themedPopupMenu) {
        this.view = newspaperView;
        this.popupMenu = themedPopupMenu;
    }

    @Override
    public final void onChoice(int i) {
        ThemedPopupMenu popupMenu = this.popupMenu;
        NewspaperView view = this.view;
        view.dismissPopup(popupMenu);
        AppSettings settings = view.settings;
        // With no stored value the default true is read, so the first toggle stores false.
        boolean smartZoom = !settings.preferences.getBoolean("smart_zoom", true);
        settings.preferences.edit().putBoolean("smart_zoom", smartZoom).apply();
        // With no current render view, the preference is still stored but nothing is redrawn.
        View renderView = view.getCurrentRenderView();
        if (renderView != null) {
            renderView.invalidate();
        }
    }
}
