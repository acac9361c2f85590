/*
 * Declares the accessors of the app-wide component that the graphs in this package read through
 * their adapter factories. Each graph's builder stores one of these and calls one accessor per
 * adapter get(). An implementation must return non-null for the checked accessors:
 * CategoryManager, AppConfiguration, ServiceManager, RadioRequestHelper, MirovikController,
 * ErrorHandler, GeneralInfo and ResourcesManager.
 */
package app.di3;

import android.content.Context;

import app.settings.dialogs.MirovikController;

import app.account.DialogHelper;

import app.bundles.BundleCatalog;

import library.LibraryRepository;

import analytics.CompositeAnalyticsTracker;

import app.books.catalog.ServiceStateTracker;
import app.books.catalog.UiProviderManager;

import app.resources.ResourceUrlDownloader;

import app.auth.AuthPresenter;

import library.MyLibraryCatalog;

import app.config.AppConfiguration;
import app.config.AppSettings;
import app.config.GeneralInfo;

import app.ads2.AdvertisementFramework;

import app.crashreporting.ErrorHandler;

import app.catalog3.TrialEligibilityLoader;

import navigation.NavigationBarController;
import navigation.NavigationController;

import com.evsanor.pressreader.android.core.ServiceManager;

import app.account.DatabaseProvider;
import app.account.NewspaperRepository;
import data.ResourcesManager;

import app.ads.AdsRepository;

import app.reading.helpers.PageFitter;

import categories.CategoryManager;

import session.SessionInfo;

import radio.RadioRequestHelper;
import app.services.ServiceMapper;

import permissions.PermissionHelperWrapper;

public interface AppComponent {
    /**
     * The context providers return this value directly; every other accessor used by those
     * providers is passed through dagger.internal.Preconditions.d before it is returned.
     */
    Context getContext();

    PermissionHelperWrapper getWebClient();

    AuthPresenter getAuthPresenter();

    /**
     * Not the same as resourcesManager() below, which returns a StringResolver; the view-model
     * NetworkProvider adapters call this one.
     */
    ResourcesManager getResourcesManager();

    /** The string lookups of the app's resources that view models take. */
    app.account.StringResolver resourcesManager();

    AdsRepository getAdsRepository();

    AdvertisementFramework getAdvertisementFramework();

    NavigationController getNavigationController();

    NavigationBarController getNavigationBarController();

    AppSettings getAppSettings();

    /**
     * Read by the view-model ConfigProvider adapters; SessionInfoFactory takes its GeneralInfo
     * from AppContext instead.
     */
    GeneralInfo getGeneralInfo();

    /**
     * Read through UserProfileSupplier into the category repository factory.
     */
    MirovikController getMirovikController();

    SessionInfo getSessionInfo();

    /**
     * Read through CategorySupplier into the category repository factory.
     */
    CategoryManager getCategoryManager();

    /**
     * Read by SubscriptionSupplier in the analytics graph and by SubscriptionProvider in both
     * view-model graphs.
     */
    AppConfiguration getAppConfiguration();

    UiProviderManager getUiProviderManager();

    DialogHelper getNotificationHelper();

    /**
     * Read by the CoreSupplier and CoreServicesProvider adapters; the latter feeds both the
     * article-details and comments factories.
     */
    ServiceManager getServiceManager();

    MyLibraryCatalog getMyLibraryCatalog();

    LibraryRepository getLibraryRepository();

    DatabaseProvider getDatabaseProvider();

    /**
     * Read through ArticleCacheSupplier, which ProviderFactory receives.
     */
    RadioRequestHelper getRadioRequestHelper();

    ServiceStateTracker getServiceStateTracker();

    ServiceMapper getServiceMapper();

    TrialEligibilityLoader getTrialEligibilityLoader();

    NewspaperRepository getNewspaperRepository();

    ResourceUrlDownloader getResourceUrlDownloader();

    BundleCatalog getBundleCatalog();

    CompositeAnalyticsTracker getCompositeAnalyticsTracker();

    PageFitter getPageFitter();

    /**
     * Read by the AnalyticsProvider adapters, which hand it to FragmentFactory.
     */
    ErrorHandler getErrorHandler();
}
