/*
 * Runs the popup's catalog action: it releases the popup its bridge points to, then asks the
 * app-wide navigation to open the publications hub from the popup activity's router fragment, with
 * empty arguments.
 */
package app.popup;

import android.os.Bundle;

import app.di3.AppContext;
import navigation.NavigationController;

/** "showCatalog": the popup closes and the publications catalog opens in its place. */
public final class ShowCatalogRunnable implements Runnable {
    public final PopupDialog.JsBridge jsBridge;

    public ShowCatalogRunnable(PopupDialog.JsBridge jsBridge) {
        this.jsBridge = jsBridge;
    }

    @Override
    public void run() {
        PopupDialog popup = jsBridge.popup;
        popup.release();
        AppContext.getInstance().getNavigation().openPublicationsHub(
                NavigationController.ActivityResolver.findRouterFragment(popup.activity), new Bundle());
    }
}
