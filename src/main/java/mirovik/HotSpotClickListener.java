package mirovik;

import android.os.Bundle;
import android.view.View;

import app.di3.AppContext;
import com.evsanor.pressreader.android.core.mirovik.ui.HotSpotFloatingButton;
import navigation.NavigationController;

/**
 * The hotspot button's click: the map of the hotspots opens in the router of the button's screen.
 */
public final class HotSpotClickListener implements View.OnClickListener {
    public final HotSpotFloatingButton button;

    public HotSpotClickListener(HotSpotFloatingButton button) {
        this.button = button;
    }

    @Override
    public final void onClick(View view) {
        AppContext.getInstance().getNavigationController().openCyveVan(
                NavigationController.ActivityResolver.findRouter(button.getContext()), new Bundle());
    }
}
