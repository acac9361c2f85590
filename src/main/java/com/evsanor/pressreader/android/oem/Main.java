package com.evsanor.pressreader.android.oem;

import android.os.Bundle;


import com.evsanor.bp.android.R;
import com.evsanor.pressreader.android.core.RouterFragment;
import com.evsanor.pressreader.android.publications.fragment.PublicationsFragment;

import app.di3.AppContext;
import app.gallery.ReaderActivity;
import navigation.DialogRouterHost;
import navigation.NavigationBarController;

/**
 * The app's main screen: the main router shows the app's screens, starting with the publications
 * hub; the dialog router shows screens over them; the navigation bar switches between sections.
 */
public class Main extends ReaderActivity implements DialogRouterHost {

    private static final String TAG_MAIN_ROUTER = "main_router";
    private static final String TAG_DIALOG_ROUTER = "dialog_router";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container_view, new RouterFragment(), TAG_MAIN_ROUTER)
                    .add(R.id.dialog_fragment_container, new RouterFragment(), TAG_DIALOG_ROUTER)
                    .commitNow();
            PublicationsFragment home = new PublicationsFragment();
            Bundle args = new Bundle();
            args.putBoolean("IS_HOME", true);
            home.setArguments(args);
            getMainRouter().openFragment(home);
        }
        NavigationBarController navigationBar = AppContext.getInstance().navigationBarController();
        if (navigationBar != null) {
            navigationBar.setUp(getMainRouter(), this, findViewById(R.id.navigation_bar));
        }
    }

    @Override
    public RouterFragment getMainRouter() {
        return (RouterFragment) getSupportFragmentManager().findFragmentByTag(TAG_MAIN_ROUTER);
    }

    @Override
    public RouterFragment getDialogRouter() {
        return (RouterFragment) getSupportFragmentManager().findFragmentByTag(TAG_DIALOG_ROUTER);
    }

    @Override
    public RouterFragment getRouterFragment() {
        return currentFragment();
    }

    /**
     * The dialog router while it shows a screen, the main router otherwise.
     */
    @Override
    public RouterFragment currentFragment() {
        RouterFragment dialogRouter = getDialogRouter();
        return dialogRouter != null && dialogRouter.isActive() ? dialogRouter : getMainRouter();
    }

    /**
     * Back goes through the screens over the main ones first, closing the last of them too.
     */
    @Override
    @SuppressWarnings("deprecation")
    public void onBackPressed() {
        RouterFragment dialogRouter = getDialogRouter();
        if (dialogRouter != null && dialogRouter.isActive()) {
            if (!dialogRouter.handleBack()) {
                dialogRouter.reset();
            }
            return;
        }
        RouterFragment mainRouter = getMainRouter();
        if (mainRouter == null || !mainRouter.handleBack()) {
            super.onBackPressed();
        }
    }
}
