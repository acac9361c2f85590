/*
 * Creates the root dependency graph and serves it to the rest of the app. The Builder collects the
 * three modules, and build() passes them with the current AppContext instance to the constructor,
 * which registers the sources' trackers. Each getter then takes one of three paths: it forwards a
 * field of the AppContext or of a module on every call, creates a cached instance under the
 * component's lock on first call, or creates a new object every call. The inject methods copy
 * those services into the target's fields.
 */
package app.di2;

import android.content.Context;

import java.util.Map;

import analytics.AnalyticsEvents;
import analytics.CompositeAnalyticsTracker;
import app.account.DatabaseProvider;
import app.account.DialogHelper;
import app.account.NewspaperRepository;
import app.account.VersionChecker;
import app.ads.AdsRepository;
import app.ads2.AdvertisementFramework;
import app.articledetails.SmartPopupWindow;
import app.auth.AuthPresenter;
import app.auth.AuthorizationController;
import app.authdialog.OAuthDialog;
import app.books.catalog.ServiceStateTracker;
import app.books.catalog.UiProviderManager;
import app.bundles.BundleCatalog;
import app.catalog3.TrialEligibilityLoader;
import app.config.AppConfiguration;
import app.config.AppSettings;
import app.config.GeneralInfo;
import app.crashreporting.ErrorHandler;
import app.di3.AppContext;
import app.di3.ArticleInjector;
import app.di3.Extra;
import app.di3.PressReaderModule;
import app.di3.ReaderSource;
import app.di3.SessionInfoFactory;
import app.di3.SourceModule;
import app.migration.AccountMigrationState;
import app.onboarding.ListenerTarget;
import app.reading.helpers.PageFitter;
import app.reading.helpers.VotePresenter;
import app.reading.helpers.VoteWidget;
import app.settings.dialogs.MirovikController;
import categories.CategoryManager;
import com.evsanor.pressreader.android.core.ServiceManager;
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;
import com.evsanor.pressreader.android.reading.nativeflow.comments.AddCommentView;
import com.evsanor.pressreader.android.reading.nativeflow.comments.BaseCommentsThreadView;
import com.evsanor.pressreader.android.reading.nativeflow.views.ArticleToolsBlock;
import data.ArticleHolderFactories;
import data.ResourcesManager;
import app.resources.ResourceUrlDownloader;
import feed.CategoryFeed;
import feed.HomeFeedSource;
import feed.IssueArticleFlow;
import feed.SocialProfileFeed;
import feeds.TextSelection;
import library.LibraryRepository;
import library.MyLibraryCatalog;
import navigation.NavigationBarController;
import navigation.NavigationController;
import radio.RadioRequestHelper;
import app.services.ServiceMapper;
import session.SessionInfo;
import social.CommentListView;
import social.ShareMenu;
import permissions.PermissionHelperWrapper;

/**
 * The root component, built once at start (AppInitializer) after AppContext.create: it hands out
 * the app's services, most of them those of the AppContext, builds the others once, on first use,
 * and fills the fields of the objects that ask for injection. Every other component is built on
 * top of it.
 */
public final class AppComponent implements ArticleInjector {

    /**
     * Each call starts a fresh Builder; nothing is shared between builders.
     */
    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        public Extra contextModule;
        public PressReaderModule pressReaderModule;
        public SourceModule sourceModule;

        /**
         * Each setter rejects null at once with NullPointerException, so a bad module fails at the
         * call that passes it; a setter never called leaves its field null for build() to catch.
         */
        public final Builder setContextModule(Extra contextModule) {
            this.contextModule = java.util.Objects.requireNonNull(contextModule);
            return this;
        }

        public final Builder setPressReaderModule(PressReaderModule pressReaderModule) {
            this.pressReaderModule = java.util.Objects.requireNonNull(pressReaderModule);
            return this;
        }

        public final Builder setSourceModule(SourceModule sourceModule) {
            this.sourceModule = java.util.Objects.requireNonNull(sourceModule);
            return this;
        }

        /**
         * All three modules are required; the AppContext must have been created before.
         */
        public final AppComponent build() {
            // Checks run in field order, so with both Extra and SourceModule unset, the
            // IllegalStateException names Extra.
            dagger.internal.Preconditions.checkBuilderRequirement(contextModule, Extra.class);
            dagger.internal.Preconditions.checkBuilderRequirement(pressReaderModule, PressReaderModule.class);
            dagger.internal.Preconditions.checkBuilderRequirement(sourceModule, SourceModule.class);
            // AppContext.getInstance() is read once here, so the component keeps the instance that
            // existed at build time.
            return new AppComponent(contextModule, pressReaderModule, sourceModule, AppContext.getInstance());
        }
    }

    public final Extra contextModule;
    public final PressReaderModule pressReaderModule;
    public final SourceModule sourceModule;
    public final AppContext appContext;

    /**
     * Each of these stays null until its getter first runs and is then kept for the component's
     * life. The getters are synchronized on the component, so the null check and the assignment
     * happen under one lock and concurrent callers get the same instance.
     */
    private AuthPresenter authPresenter;
    private PermissionHelperWrapper webClient;
    private ResourcesManager resourcesManager;
    private app.account.StringResolver stringResolver;
    private CategoryManager categoryManager;
    private RadioRequestHelper radioRequestHelper;
    private ServiceMapper serviceMapper;
    private TrialEligibilityLoader trialEligibilityLoader;
    private NewspaperRepository newspaperRepository;
    private ResourceUrlDownloader resourceUrlDownloader;
    private BundleCatalog bundleCatalog;

    /**
     * Registers the reader sources' trackers with the app's composite tracker.
     */
    public AppComponent(Extra contextModule, PressReaderModule pressReaderModule, SourceModule sourceModule, AppContext appContext) {
        this.contextModule = contextModule;
        this.pressReaderModule = pressReaderModule;
        this.sourceModule = sourceModule;
        this.appContext = appContext;
        // Only the map's values are registered; the ReaderSource keys play no part. This runs once
        // per constructed component, in the map's iteration order.
        for (Map.Entry<ReaderSource, AnalyticsEvents> entry : sourceModule.trackers.entrySet()) {
            appContext.analytics.addTracker(entry.getValue());
        }
    }

    @Override
    public Context getContext() {
        // The context comes from the Extra module, not from the AppContext; every context-based
        // service built below uses it.
        return contextModule.context;
    }

    @Override
    public synchronized PermissionHelperWrapper getWebClient() {
        if (webClient == null) {
            webClient = new PermissionHelperWrapper(getContext());
        }
        return webClient;
    }

    @Override
    public synchronized AuthPresenter getAuthPresenter() {
        if (authPresenter == null) {
            // The presenter gets a new AccountMigrationState at its one creation.
            // inject(AuthorizationController) also goes through this getter, so the controller and
            // every other caller share one presenter.
            authPresenter = new AuthPresenter(appContext.settings, appContext.generalInfo, appContext.serviceManager, new AccountMigrationState());
        }
        return authPresenter;
    }

    @Override
    public synchronized app.account.StringResolver resourcesManager() {
        if (stringResolver == null) {
            stringResolver = new app.account.StringResolver(getContext());
        }
        return stringResolver;
    }

    @Override
    public synchronized ResourcesManager getResourcesManager() {
        if (resourcesManager == null) {
            resourcesManager = new ResourcesManager(getContext());
        }
        return resourcesManager;
    }

    @Override
    public AdsRepository getAdsRepository() {
        // Forwarding getters like this one read the AppContext field on every call instead of
        // caching it, so they return whatever the AppContext holds at that moment.
        return appContext.adsRepository;
    }

    @Override
    public AdvertisementFramework getAdvertisementFramework() {
        // Unlike the forwarding getters around it, this one reads the PressReaderModule passed to
        // the builder.
        return pressReaderModule.advertisementFramework;
    }

    @Override
    public NavigationController getNavigationController() {
        return appContext.navigationController;
    }

    @Override
    public NavigationBarController getNavigationBarController() {
        return appContext.navigationBarController;
    }

    @Override
    public AppSettings getAppSettings() {
        return appContext.settings;
    }

    @Override
    public GeneralInfo getGeneralInfo() {
        return appContext.generalInfo;
    }

    @Override
    public MirovikController getMirovikController() {
        return appContext.mirovikController;
    }

    /**
     * A new snapshot of the device and app values on every call.
     */
    @Override
    public SessionInfo getSessionInfo() {
        // A SessionInfoFactory is made from the context module per call and its result cast to
        // SessionInfo; nothing is kept.
        return (SessionInfo) new SessionInfoFactory(contextModule).get();
    }

    @Override
    public synchronized CategoryManager getCategoryManager() {
        if (categoryManager == null) {
            // Built with the AppContext's serviceManager as it is at the first call, as are the
            // other cached services below that take it.
            categoryManager = new CategoryManager(getContext(), appContext.serviceManager);
        }
        return categoryManager;
    }

    @Override
    public AppConfiguration getAppConfiguration() {
        return appContext.config;
    }

    @Override
    public UiProviderManager getUiProviderManager() {
        return appContext.links;
    }

    @Override
    public DialogHelper getNotificationHelper() {
        return appContext.notificationHelper;
    }

    @Override
    public ServiceManager getServiceManager() {
        return appContext.serviceManager;
    }

    @Override
    public MyLibraryCatalog getMyLibraryCatalog() {
        return appContext.library;
    }

    @Override
    public LibraryRepository getLibraryRepository() {
        return appContext.libraryRepository;
    }

    @Override
    public DatabaseProvider getDatabaseProvider() {
        return appContext.databaseProvider;
    }

    @Override
    public synchronized RadioRequestHelper getRadioRequestHelper() {
        if (radioRequestHelper == null) {
            radioRequestHelper = new RadioRequestHelper(appContext.serviceManager);
        }
        return radioRequestHelper;
    }

    @Override
    public ServiceStateTracker getServiceStateTracker() {
        return appContext.serviceStateTracker;
    }

    @Override
    public synchronized ServiceMapper getServiceMapper() {
        if (serviceMapper == null) {
            serviceMapper = new ServiceMapper(appContext.serviceManager);
        }
        return serviceMapper;
    }

    @Override
    public synchronized TrialEligibilityLoader getTrialEligibilityLoader() {
        if (trialEligibilityLoader == null) {
            trialEligibilityLoader = new TrialEligibilityLoader(appContext.serviceManager);
        }
        return trialEligibilityLoader;
    }

    @Override
    public synchronized NewspaperRepository getNewspaperRepository() {
        if (newspaperRepository == null) {
            newspaperRepository = new NewspaperRepository(getContext());
        }
        return newspaperRepository;
    }

    @Override
    public synchronized ResourceUrlDownloader getResourceUrlDownloader() {
        if (resourceUrlDownloader == null) {
            resourceUrlDownloader = new ResourceUrlDownloader(getContext(), appContext.serviceManager);
        }
        return resourceUrlDownloader;
    }

    @Override
    public synchronized BundleCatalog getBundleCatalog() {
        if (bundleCatalog == null) {
            // Built with the same service state tracker that getServiceStateTracker returns, so
            // the catalog and the tracker's other users share one instance.
            bundleCatalog = new BundleCatalog(getContext(), appContext.serviceStateTracker);
        }
        return bundleCatalog;
    }

    @Override
    public CompositeAnalyticsTracker getCompositeAnalyticsTracker() {
        return appContext.analytics;
    }

    /**
     * A new fitter on every call; its page size is set by the caller.
     */
    @Override
    public PageFitter getPageFitter() {
        // Because nothing is cached, each caller gets its own fitter, and sizing one leaves the
        // others untouched.
        return new PageFitter(getContext(), 0, 0);
    }

    @Override
    public ErrorHandler getErrorHandler() {
        return appContext.errorReporter;
    }

    @Override
    public void injectFeedItem(AppContext appContext) {
        // The AppContext builds its own services; the ones built elsewhere are registered by
        // AppInitializer. Nothing of this component is handed to it yet.
    }

    @Override
    public void inject(VersionChecker versionChecker) {
        // Plain field assignment, so the checker holds references to the AppContext's settings and
        // analytics themselves.
        versionChecker.preferences = appContext.settings;
        versionChecker.store = appContext.analytics;
    }

    @Override
    public void inject(CategoryFeed categoryFeed) {
        // Each feed gets its own PageFitter, since getPageFitter builds a new one per call.
        categoryFeed.pager = getPageFitter();
    }

    @Override
    public void inject(HomeFeedSource homeFeedSource) {
        homeFeedSource.pager = getPageFitter();
    }

    @Override
    public void inject(SocialProfileFeed socialProfileFeed) {
        socialProfileFeed.pageFitter = getPageFitter();
    }

    @Override
    public void inject(VoteWidget voteWidget) {
        // A new VotePresenter per widget; the component keeps none.
        voteWidget.presenter = new VotePresenter();
    }

    @Override
    public void inject(SmartPopupWindow smartPopupWindow) {
        smartPopupWindow.appConfig = appContext.config;
        smartPopupWindow.displayConfig = appContext.settings;
        // A new CacheRepository per popup window, as in injectDialogState, so the window and a
        // dialog state never share one through this component.
        smartPopupWindow.cacheRepository = new repository.CacheRepository();
    }

    @Override
    public void injectDialogState(dialogstate.CollectionDialogState collectionDialogState) {
        collectionDialogState.cacheRepository = new repository.CacheRepository();
    }

    @Override
    public void inject(AuthorizationController authorizationController) {
        // The account store is the cached AuthPresenter, created here if no caller has asked for
        // it yet, and the tracker slot receives the AppContext's navigation controller.
        authorizationController.setSettings(appContext.settings);
        authorizationController.setSession(appContext.generalInfo);
        authorizationController.setServiceManager(appContext.serviceManager);
        authorizationController.setAccountStore(getAuthPresenter());
        authorizationController.setTracker(appContext.navigationController);
    }

    // The targets below declare no injected fields: they take what they need from their callers.

    @Override
    public void injectAddCommentView(AddCommentView addCommentView) {
    }

    /**
     * Calling this or any of the inject methods that follow returns at once and changes nothing on
     * the target.
     */
    @Override
    public void injectArticleDetailsView(ArticleDetailsView articleDetailsView) {
    }

    @Override
    public void injectShareMenu(ShareMenu shareMenu) {
    }

    @Override
    public void injectOAuthDialog(OAuthDialog oAuthDialog) {
    }

    @Override
    public void injectIssueArticleFlow(IssueArticleFlow issueArticleFlow) {
    }

    @Override
    public void injectBaseCommentsThreadView(BaseCommentsThreadView baseCommentsThreadView) {
    }

    @Override
    public void injectListenerTarget(ListenerTarget listenerTarget) {
    }

    @Override
    public void injectCommentListView(CommentListView commentListView) {
    }

    @Override
    public void injectTextSelection(TextSelection textSelection) {
    }

    @Override
    public void injectArticleHolderFactories(ArticleHolderFactories articleHolderFactories) {
    }

    @Override
    public void injectArticleToolsBlock(ArticleToolsBlock articleToolsBlock) {
    }
}
