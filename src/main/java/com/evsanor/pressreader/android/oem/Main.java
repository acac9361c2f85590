package com.evsanor.pressreader.android.oem;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;


import com.evsanor.bp.android.R;
import com.evsanor.pressreader.android.core.RouterFragment;
import com.evsanor.pressreader.android.core.ServiceManager;
import com.evsanor.pressreader.android.onboarding.OnboardingIntroFragment;
import com.evsanor.pressreader.android.publications.fragment.PublicationsFragment;

import app.ads.AdsRepository;
import app.auth.AuthorizationController;
import app.listeners2.MainServiceLoader;
import com.evsanor.pressreader.android.deeplinking.DeepLinkHandler;
import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import app.config.AppConfiguration;
import app.config.AppSettings;
import app.config.GeneralInfo;
import app.di3.AppContext;
import app.gallery.ReaderActivity;
import navigation.DialogRouterHost;
import io.reactivex.disposables.CompositeDisposable;
import mirovik.MiroVikPopupPresenter;
import navigation.NavigationBarController;

/**
 * The app's main screen: the main router shows the app's screens, starting with the publications
 * hub; the dialog router shows screens over them; the navigation bar switches between sections.
 */
public class Main extends ReaderActivity implements DialogRouterHost {

    private static final String TAG_MAIN_ROUTER = "main_router";
    private static final String TAG_DIALOG_ROUTER = "dialog_router";

    /** Whether a main screen is open (set in onCreate, cleared in onDestroy). */
    public static boolean status;

    /** The loading dialog while start-up work runs (setLoading). */
    public Dialog dialog;
    /** The dialog waiting until the loading dialog is gone (showPendingDialog). */
    public Dialog pendingDialog;
    /** The dialog showPendingDialog put on screen; its buttons clear it when they dismiss it. */
    public Dialog shownDialog;

    public final MiroVikPopupPresenter mirovikPopupPresenter = new MiroVikPopupPresenter();

    /** The start-up work of this screen; disposed with it. */
    public final CompositeDisposable disposables = new CompositeDisposable();

    /** Authorizes the primary service at start; its listener then runs the start-up tasks. */
    public AuthorizationController authorization;

    public ServiceManager getServiceManager() {
        return AppContext.getInstance().serviceManager();
    }

    public GeneralInfo getGeneralInfo() {
        return AppContext.getInstance().generalInfo();
    }

    public AppSettings getUserSettings() {
        return AppContext.getInstance().getUserSettings();
    }

    public AppConfiguration appConfig() {
        return AppContext.getInstance().appConfiguration();
    }

    public AdsRepository getAdsRepository() {
        return AppContext.getInstance().getAdsRepository();
    }

    /** The start-up settings of the app's configuration (the least splash time, the welcome). */
    public AppConfiguration.Startup getOemParams() {
        return appConfig().startup;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        status = true;
        mirovikPopupPresenter.context = this;
        setContentView(R.layout.activity_navigation);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container_view, new RouterFragment(), TAG_MAIN_ROUTER)
                    .add(R.id.dialog_fragment_container, new RouterFragment(), TAG_DIALOG_ROUTER)
                    .commitNow();
            openHome();
            authorization = new AuthorizationController(this, false);
            authorization.setAuthorizedListener(new MainServiceLoader(this));
            setLoading(true);
            authorization.authorize();
        }
        NavigationBarController navigationBar = AppContext.getInstance().navigationBarController();
        if (navigationBar != null) {
            navigationBar.setUp(getMainRouter(), this, findViewById(R.id.navigation_bar));
        }
        // The library's items download in the download service: the app's client (the one the
        // items' state changes go through) is bound once, for the app's life.
        app.download.notify.DownloadServiceClient downloads = AppContext.getInstance().downloadClient;
        if (downloads != null && !downloads.bound) {
            downloads.bound = downloads.context.bindService(new Intent(downloads.context,
                    com.evsanor.pressreader.android.core.downloading.DownloadService.class), downloads.connection, android.content.Context.BIND_AUTO_CREATE);
        }
    }

    @Override
    public void onDestroy() {
        setLoading(false);
        if (authorization != null) {
            authorization.cancelRequest();
        }
        disposables.dispose();
        status = false;
        super.onDestroy();
    }

    /** The publications hub as the bottom screen of the main router. */
    private void openHome() {
        PublicationsFragment home = new PublicationsFragment();
        Bundle args = new Bundle();
        args.putBoolean("IS_HOME", true);
        home.setArguments(args);
        getMainRouter().openFragment(home);
    }

    /** Opens what the intent's deep link leads to, once DeepLinkHandler has resolved it. */
    public void handleIntent(Intent intent) {
        Uri uri = intent != null ? intent.getData() : null;
        DeepLinkHandler deepLinks = AppContext.getInstance().deepLinkHandler;
        if (uri == null || deepLinks == null) {
            return;
        }
        disposables.add(deepLinks.resolve(uri)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(item -> {
                    if (item.value != null && !isFinishing()) {
                        deepLinks.handle(getMainRouter(), getDialogRouter(), item.value);
                    }
                }, error -> timber.log.Timber.d(error)));
    }

    /** Opens the article of a deep link over the hub; its screen loads it by id. */
    public Completable openArticle(String articleId) {
        return Completable.fromAction(() -> AppContext.getInstance().getNavigationController().openArticle(
                getMainRouter(), null, AppContext.getInstance().articleRepository.get().createPlaceholder(articleId), null))
                .subscribeOn(AndroidSchedulers.mainThread());
    }

    /** Shows the loading dialog, or dismisses it. */
    public void setLoading(boolean loading) {
        if (loading) {
            if (dialog == null || !dialog.isShowing()) {
                dialog = ProgressDialog.show(this, null, getString(R.string.loading_publications), true, false);
            }
        } else if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /** Shows the dialog that waited for the loading dialog, once none of its own is on screen. */
    public void showPendingDialog() {
        if (pendingDialog != null && shownDialog == null && !isFinishing()) {
            shownDialog = pendingDialog;
            pendingDialog = null;
            shownDialog.show();
        }
    }

    /** The welcome (onboarding) screens over the main ones. */
    public void showWelcome() {
        RouterFragment dialogRouter = getDialogRouter();
        if (dialogRouter != null) {
            dialogRouter.openFragment(new OnboardingIntroFragment());
        }
    }

    /** The sign-in screen over the main ones, for a service that is not authorized yet. */
    public void showAuthorization() {
        AppContext.getInstance().getNavigationController().openSignIn(this);
    }

    /** After the selected service changed: the screens start again from the hub, for that service. */
    public void reloadServices() {
        RouterFragment dialogRouter = getDialogRouter();
        if (dialogRouter != null) {
            dialogRouter.reset();
        }
        RouterFragment mainRouter = getMainRouter();
        if (mainRouter != null) {
            mainRouter.reset();
            openHome();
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
