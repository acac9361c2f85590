/*
 * Runs the popup's sign-in action: it releases the popup its bridge points to, then has the
 * navigation controller show the login screen from the popup's activity.
 */
package app.popup;

import app.di3.AppContext;
import navigation.NavigationController;

/** "signIn": the popup closes and the sign-in screen opens. */
public final class SignInRunnable implements Runnable {
    public final PopupDialog.JsBridge jsBridge;

    public SignInRunnable(PopupDialog.JsBridge jsBridge) {
        this.jsBridge = jsBridge;
    }

    @Override
    public void run() {
        PopupDialog popup = jsBridge.popup;
        popup.release();
        NavigationController.showLogin(AppContext.getInstance().getNavigation(), popup.activity);
    }
}
