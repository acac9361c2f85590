package app.di3;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import alsano.AlsaNoStore;
import analytics.CompositeAnalyticsTracker;
import app.account.DatabaseProvider;
import app.account.DialogHelper;
import app.account.ServiceReachability;
import app.ads.AdsRepository;
import app.articles2.ArticleIndex;
import app.articles2.ArticleStore;
import app.layout2.VideoRegionFactory;
import app.books.catalog.ServiceStateTracker;
import app.books.catalog.UiProviderManager;
import app.catalog3.ArticleDao;
import app.catalog3.ArticleRepository;
import app.catalog3.ServerReachabilityChecker;
import app.config.AppConfiguration;
import app.config.AppSettings;
import app.config.GeneralInfo;
import app.crashreporting.CrashlyticsExceptionLogger;
import app.crashreporting.ErrorHandler;
import app.download.notify.DownloadNotifications;
import app.download.notify.DownloadServiceClient;
import app.layout2.ContentLayoutFactory;
import app.migration.SessionTaskFactory;
import app.search.SearchDatabase;
import app.settings.dialogs.MirovikController;
import app.config.ConfigStore;
import com.evsanor.pressreader.android.core.ServiceManager;
import com.evsanor.pressreader.android.deeplinking.DeepLinkHandler;
import javax.inject.Provider;
import library.LibraryRepository;
import library.MyLibraryCatalog;
import app.library.MyLibraryItem;
import navigation.NavigationBarController;
import navigation.NavigationController;

/**
 * The app's service locator: create (or init) makes the one instance for the application context,
 * which creates the app's settings and services and hands them out. Callers reach the instance
 * under several names (getInstance, get, instance, component, ...) and each service under the
 * names its callers use; every name of a service gives the same object.
 * Services that need parts built elsewhere are registered by the startup code (AppInitializer)
 * and are null until then.
 */
public class AppContext {

    /** Handles a screen shown in the given activity. */
    public interface ActivityHandler {
        void handle(androidx.fragment.app.FragmentActivity activity);
    }

    public static AppContext instance;

    public static AppContext di;

    public static AppContext component;

    /**
     * Makes the instance for context's application and the services it creates, replacing any
     * earlier one.
     */
    public static AppContext create(Context context) {
        AppContext appContext = new AppContext(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        instance = appContext;
        di = appContext;
        component = appContext;
        return appContext;
    }

    /**
     * Makes the instance when there is none yet.
     */
    public static synchronized AppContext init(Context context) {
        if (instance == null) {
            create(context);
        }
        return instance;
    }

    public static AppContext getInstance() {
        return instance;
    }

    public static AppContext instance() {
        return instance;
    }

    public static AppContext get() {
        return instance;
    }

    public static AppContext getComponent() {
        return instance;
    }

    public static AppContext component() {
        return instance;
    }

    public static AppContext getAppContext() {
        return instance;
    }

    public static AppContext appCtx() {
        return instance;
    }

    public static AppContext appComponent() {
        return instance;
    }

    public static AppContext from() {
        return instance;
    }

    public final Context context;

    public final Context applicationContext;

    public final AppConfiguration config;

    public final AppConfiguration.Features features;

    public final AppConfiguration.FeatureFlags flags;

    public final AppConfiguration.CyveVan cyveVan;

    /**
     * The sign-in providers (social logins) the app offers.
     */
    public final UiProviderManager links;

    public final GeneralInfo generalInfo;

    public final GeneralInfo deviceSettings;

    public final GeneralInfo clientInfo;

    public final AppSettings settings;

    public final ServiceManager serviceManager;

    public final ServiceReachability serviceReachability;

    public final ServiceStateTracker serviceStateTracker;

    public final MyLibraryCatalog library;

    public final NavigationController navigationController;

    public final MirovikController mirovikController;

    public final CompositeAnalyticsTracker analytics;

    /** Whether a search is open; its result views close it when one is chosen. */
    public final SearchActivityState searchState = new SearchActivityState();

    public final CompositeAnalyticsTracker analyticsTracker;

    public final CompositeAnalyticsTracker tracker;

    public final CompositeAnalyticsTracker readingTracker;

    /**
     * Told when the welcome (onboarding intro) screen shows in an activity; the trackers report
     * the welcome screen.
     */
    public final ActivityHandler activityHandler;

    /** The activity the app's screens show in, as they report it. */
    public final ActivityHolder activityHolder = new ActivityHolder();

    public final ErrorHandler errorReporter;

    public final ErrorHandler crashReporter;

    /**
     * The app's database; every data source below reads through it.
     */
    public final DatabaseProvider databaseProvider;

    public final DatabaseProvider dbHelper;

    public final DatabaseProvider databaseHelper;

    public final DatabaseProvider myLibraryDataSource;

    public Provider<AlsaNoStore> alsaNoStoreProvider;

    public Provider<ArticleIndex> articleIndexProvider;

    /** The article JSON saved per issue, which the issue layouts read; the index writes to it. */
    public Provider<ArticleStore> articleStoreProvider;

    /** Turns the video items of a page into the regions that play them. */
    public final VideoRegionFactory videoFactory = new VideoRegionFactory();

    /** The video region factory under the name the page JSON loader uses. */
    public final VideoRegionFactory localDataSource = videoFactory;

    /** The issues' articles kept in the app's database. */
    public final Provider<ArticleRepository> articleRepository;

    /** The articles the reader has seen, most recent last (ArticleRepository's recent list). */
    public final Provider<java.util.List> articleHistory = () -> ArticleRepository.recentArticles;

    public NavigationBarController navigationBarController = new navigation.MainNavigationBarController();

    public LibraryRepository libraryRepository = new LibraryRepository();

    /** The catalog's country tables; made on first use. */
    public final dagger.Lazy<app.db.CountryDao> countryDao =
            dagger.internal.DoubleCheck.lazy((Provider<app.db.CountryDao>) app.db.CountryDao::new);

    /** The catalog's bundle tables; made on first use. */
    public final dagger.Lazy<app.db.CatalogDao> catalogDao =
            dagger.internal.DoubleCheck.lazy((Provider<app.db.CatalogDao>) app.db.CatalogDao::new);

    public AdsRepository adsRepository;

    /** The app's file cache of server answers (the collections lists). */
    public final repository.CacheRepository cache = new repository.CacheRepository();

    /**
     * Builds the app's notifications.
     */
    public final DialogHelper notificationHelper = DialogHelper.INSTANCE;

    public DeepLinkHandler deepLinkHandler;
    /** The books catalog (DaggerAppComponent's), set once the graph is built; the library refreshes it after a sync changed it. */
    public catalog4.NewspaperCatalog remoteDataSource;

    public ContentLayoutFactory layoutFactory;

    public DownloadServiceClient downloadClient;

    /** The download notifications: the summary of active downloads and each issue's. */
    private final DownloadNotifications downloadNotifications = new DownloadNotifications();

    public DownloadNotifications downloadNotifier() {
        return downloadNotifications;
    }

    private app.library.CoverLoader coverLoader;

    /** Renders the covers of downloaded library items (see PageRenderTask). */
    public synchronized app.library.CoverLoader coverLoader() {
        if (coverLoader == null) {
            coverLoader = new app.library.CoverLoader(context);
        }
        return coverLoader;
    }

    /**
     * The last link extender added; rich media links are extended through it.
     */
    public Object richMediaLinkExtender;

    public final ArrayList<Object> webLinkExtenders = new ArrayList<>();

    /**
     * Run when a user session starts, in the order added.
     */
    public final ArrayList<SessionTaskFactory> sessionTasks = new ArrayList<>();

    public final ArrayList<SessionTaskFactory> accountSettingsMigrations = new ArrayList<>();

    private SearchDatabase searchDatabase;

    private boolean initialized;

    protected AppContext(Context context) {
        this.context = context;
        this.applicationContext = context;
        config = new AppConfiguration(context);
        features = config.features;
        flags = config.featureFlags;
        cyveVan = config.cyveVan;
        generalInfo = new GeneralInfo(context);
        deviceSettings = generalInfo;
        clientInfo = generalInfo;
        settings = new AppSettings(context, config, generalInfo);
        databaseProvider = new DatabaseProvider(context, settings, generalInfo, config);
        dbHelper = databaseProvider;
        databaseHelper = databaseProvider;
        myLibraryDataSource = databaseProvider;
        ArticleRepository articles = new ArticleRepository(new ArticleDao(databaseProvider));
        articleRepository = () -> articles;
        serviceManager = new ServiceManager(context, generalInfo.serviceName);
        links = new UiProviderManager(context, serviceManager);
        // The reachability check follows the connectivity stream from here on (ContextInitializer
        // keeps a stream that already exists).
        if (app.account.NetworkUtils.connectivityFlag == null) {
            app.account.NetworkUtils.connectivityFlag = io.reactivex.subjects.PublishSubject.create();
        }
        serviceReachability = new ServiceReachability(new ServerReachabilityChecker(config), serviceManager);
        serviceStateTracker = new ServiceStateTracker(context, serviceManager);
        library = new MyLibraryCatalog(serviceManager);
        navigationController = new NavigationController(context, serviceManager);
        mirovikController = new MirovikController(context, serviceReachability, config, settings, DialogHelper.INSTANCE,
                dagger.internal.DoubleCheck.lazy((javax.inject.Provider<ConfigStore>) () -> new ConfigStore(context, serviceManager)));
        analytics = new CompositeAnalyticsTracker(new HashSet<>());
        analyticsTracker = analytics;
        tracker = analytics;
        readingTracker = analytics;
        activityHandler = analytics::trackWelcomeScreen;
        errorReporter = new CrashlyticsExceptionLogger(config);
        crashReporter = errorReporter;
        ArticleStore articleStore = new ArticleStore();
        articleStoreProvider = () -> articleStore;
        ArticleIndex articleIndex = new ArticleIndex(articleStore);
        articleIndexProvider = () -> articleIndex;
    }

    /**
     * Loads what the services keep between runs. Runs once; later calls do nothing.
     */
    public synchronized void init() {
        if (initialized) {
            return;
        }
        initialized = true;
        library.loadItems();
    }

    /** The services; AppInitializer starts them once the component graph is built. */
    public ServiceManager getRegistry() {
        return serviceManager;
    }

    /** The library's issues with their reading state (pages read, opened), kept in the database. */
    public MyLibraryCatalog getReaderState() {
        return library;
    }

    /** What loads issues by their ids: this context, through the download service (loadIssue). */
    public AppContext getIssueManager() {
        return this;
    }

    /** Asks the download service for the library's issue [issueId]; an issue not in the library is skipped. */
    public void loadIssue(String issueId) {
        MyLibraryItem item = library.findByIssueId(issueId);
        if (item != null && downloadClient != null) {
            downloadClient.startDownload(item.lastModified);
        }
    }

    public void ensureInitialized() {
        init();
    }

    public Context getContext() {
        return context;
    }

    public AppConfiguration config() {
        return config;
    }

    public AppConfiguration getConfig() {
        return config;
    }

    public AppConfiguration getConfiguration() {
        return config;
    }

    public AppConfiguration configuration() {
        return config;
    }

    public AppConfiguration getAppConfiguration() {
        return config;
    }

    public AppConfiguration appConfiguration() {
        return config;
    }

    public AppConfiguration getAppConfig() {
        return config;
    }

    public AppConfiguration appConfig() {
        return config;
    }

    public AppConfiguration getLimits() {
        return config;
    }

    public AppConfiguration.Features getFeatures() {
        return features;
    }

    /** The client config (UI providers and service switches), kept up to date from the server. */
    public UiProviderManager clientConfigRepository() {
        return links;
    }

    /** The sign-in providers, which the same client config repository keeps. */
    public UiProviderManager getAuthProviderManager() {
        return links;
    }

    public GeneralInfo generalInfo() {
        return generalInfo;
    }

    public GeneralInfo getGeneralInfo() {
        return generalInfo;
    }

    public GeneralInfo getDeviceInfo() {
        return generalInfo;
    }

    public GeneralInfo getVersionInfo() {
        return generalInfo;
    }

    public GeneralInfo getDeviceSettings() {
        return generalInfo;
    }

    public AppSettings getSettings() {
        return settings;
    }

    public AppSettings settings() {
        return settings;
    }

    public AppSettings getAppSettings() {
        return settings;
    }

    public AppSettings getUserSettings() {
        return settings;
    }

    public AppSettings userSettings() {
        return settings;
    }

    private translation.TranslationManager translationManager;

    /**
     * Where translation is offered and when the auto-translation prompt shows.
     */
    public synchronized translation.TranslationManager getTranslation() {
        if (translationManager == null) {
            translationManager = new translation.TranslationManager(settings, config);
        }
        return translationManager;
    }

    public AppSettings getDisplaySettings() {
        return settings;
    }

    public AppSettings listenSettings() {
        return settings;
    }

    public AppSettings speechSettings() {
        return settings;
    }

    public AppSettings getOnboardingState() {
        return settings;
    }

    public ServiceManager getServiceManager() {
        return serviceManager;
    }

    public ServiceManager serviceManager() {
        return serviceManager;
    }

    public ServiceManager services() {
        return serviceManager;
    }

    public ServiceManager getServices() {
        return serviceManager;
    }

    public ServiceManager getServiceRegistry() {
        return serviceManager;
    }

    public ServiceManager getServiceLocator() {
        return serviceManager;
    }

    public ServiceManager getServiceProvider() {
        return serviceManager;
    }

    public ServiceManager serviceProvider() {
        return serviceManager;
    }

    public ServiceManager getServiceRepository() {
        return serviceManager;
    }

    public ServiceManager serviceRepository() {
        return serviceManager;
    }

    public ServiceManager serviceSelector() {
        return serviceManager;
    }

    public ServiceManager getAccount() {
        return serviceManager;
    }

    public ServiceManager account() {
        return serviceManager;
    }

    public ServiceManager accountService() {
        return serviceManager;
    }

    public ServiceManager getSession() {
        return serviceManager;
    }

    public ServiceManager session() {
        return serviceManager;
    }

    public ServiceManager getSubscriptions() {
        return serviceManager;
    }

    public ServiceManager getProfile() {
        return serviceManager;
    }

    /**
     * The part of the app that holds the user's account.
     */
    public ServiceManager getAppComponent() {
        return serviceManager;
    }

    public ServiceReachability getServiceReachability() {
        return serviceReachability;
    }

    public ServiceStateTracker getServiceStateTracker() {
        return serviceStateTracker;
    }

    public MyLibraryCatalog getLibrary() {
        return library;
    }

    public MyLibraryCatalog getLibraryCatalog() {
        return library;
    }

    public MyLibraryCatalog myLibrary() {
        return library;
    }

    public MyLibraryCatalog getMyLibrary() {
        return library;
    }

    public MyLibraryCatalog getMyLibraryCatalog() {
        return library;
    }

    public MyLibraryCatalog myLibraryCatalog() {
        return library;
    }

    public MyLibraryCatalog getMyLibraryDataSource() {
        return library;
    }

    public MyLibraryCatalog catalog() {
        return library;
    }

    public MyLibraryCatalog issues() {
        return library;
    }

    public MyLibraryCatalog myLibraryRepository() {
        return library;
    }

    public MyLibraryCatalog issueRepository() {
        return library;
    }

    public MyLibraryCatalog getDatabase() {
        return library;
    }

    public MyLibraryCatalog getHistory() {
        return library;
    }

    public MyLibraryCatalog getDownloadManager() {
        return library;
    }

    public MyLibraryCatalog getDownloaderFactory() {
        return library;
    }

    public MyLibraryCatalog getLibraryListener() {
        return library;
    }

    public MyLibraryCatalog getLibraryManager() {
        return library;
    }

    public LibraryRepository getLibraryRepository() {
        return libraryRepository;
    }

    /** The radio repository of the app's screen graph. */
    public app.radio.loader.RadioNewspaperRepository getRadioRepository() {
        return ((DaggerAppComponent.AppComponentImpl) AppComponentHolder.Holder.getComponent()).radioRepositoryProvider.get();
    }

    public LibraryRepository libraryRepository() {
        return libraryRepository;
    }

    public LibraryRepository getNewspaperProvider() {
        return libraryRepository;
    }

    public LibraryRepository getCatalog() {
        return libraryRepository;
    }

    public LibraryRepository getRepository() {
        return libraryRepository;
    }

    public LibraryRepository getNewspaperCatalog() {
        return libraryRepository;
    }

    public LibraryRepository getCatalogManager() {
        return libraryRepository;
    }

    public LibraryRepository catalogManager() {
        return libraryRepository;
    }

    public LibraryRepository getCatalogRepository() {
        return libraryRepository;
    }

    public LibraryRepository catalogRepository() {
        return libraryRepository;
    }

    /** The publication catalog under the name the hub's callers use. */
    public LibraryRepository catalogService() {
        return libraryRepository;
    }

    public NavigationController getNavigationController() {
        return navigationController;
    }

    public NavigationController navigationController() {
        return navigationController;
    }

    public NavigationController getNavigation() {
        return navigationController;
    }

    public NavigationController navigation() {
        return navigationController;
    }

    public NavigationController getNavigator() {
        return navigationController;
    }

    /** The app's event bus. */
    public bus.EventBus eventBus() {
        return bus.EventBus.DEFAULT;
    }

    public NavigationController navigator() {
        return navigationController;
    }

    public NavigationController getRouter() {
        return navigationController;
    }

    public NavigationController router() {
        return navigationController;
    }

    public NavigationController pageController() {
        return navigationController;
    }

    public NavigationController getNavigationHelper() {
        return navigationController;
    }

    public NavigationController getNavigationPolicy() {
        return navigationController;
    }

    public NavigationController getIntentFactory() {
        return navigationController;
    }

    public NavigationController getShareHelper() {
        return navigationController;
    }

    /** The active service user's profile, which the more screen loads. */
    public final app.more.UserProfileManager userProfileManager = new app.more.UserProfileManager();

    public app.more.UserProfileManager getUserProfileManager() {
        return userProfileManager;
    }

    private sharing.ShareManager shareManager;

    /**
     * Shares articles and page sets through the navigation controller; built on first use.
     */
    public synchronized sharing.ShareManager getShareManager() {
        if (shareManager == null) {
            shareManager = new sharing.ShareManager(navigationController);
        }
        return shareManager;
    }

    public NavigationController line() {
        return navigationController;
    }

    public NavigationBarController navigationBarController() {
        return navigationBarController;
    }

    public NavigationBarController navigationBar() {
        return navigationBarController;
    }

    public MirovikController getMirovikController() {
        return mirovikController;
    }

    public MirovikController mirovikController() {
        return mirovikController;
    }

    public MirovikController mirovik() {
        return mirovikController;
    }

    /** What follows the device's location for the hotspot status. */
    public MirovikController.Tracker mirovikManager() {
        return mirovikController.tracker;
    }

    public CompositeAnalyticsTracker getAnalyticsService() {
        return analytics;
    }

    /** The trackers refreshed whenever a reader activity resumes. */
    public CompositeAnalyticsTracker getActivityTracker() {
        return tracker;
    }

    public DialogHelper getDialogHelper() {
        return DialogHelper.INSTANCE;
    }

    public DialogHelper dialogHelper() {
        return DialogHelper.INSTANCE;
    }

    public AdsRepository getAdsRepository() {
        return adsRepository;
    }

    public void addAdsRepository(AdsRepository repository) {
        adsRepository = repository;
    }

    public void addWebLinkExtender(Object extender) {
        webLinkExtenders.add(extender);
        richMediaLinkExtender = extender;
    }

    /**
     * An order of one issue from the given screen, which checks the user's access to it; the
     * caller sets the issue and its listener and starts it.
     */
    public app.account.OrderHelper createAccessRequest(app.gallery.ReaderActivity activity) {
        return new app.account.OrderHelper(activity, libraryRepository, mirovikController, config, library,
                navigationController, DialogHelper.INSTANCE, analytics,
                dagger.internal.DoubleCheck.lazy((Provider<com.evsanor.pressreader.android.core.analytics.customprofiles.AnalyticsTracker>)
                        () -> new com.evsanor.pressreader.android.core.analytics.customprofiles.AnalyticsTracker(context)),
                links, serviceStateTracker);
    }

    /** The parameters for opening an issue from the given screen, over a new access request. */
    public app.bookopen.ArticleLaunchParams createLaunchParams(app.gallery.ReaderActivity activity) {
        return new app.bookopen.ArticleLaunchParams(activity, createAccessRequest(activity), navigationController,
                dagger.internal.DoubleCheck.lazy((Provider<DialogHelper>) () -> DialogHelper.INSTANCE),
                dagger.internal.DoubleCheck.lazy((Provider<MyLibraryCatalog>) () -> library));
    }

    public Provider<AlsaNoStore> getAlsaNoStore() {
        return alsaNoStoreProvider;
    }

    /**
     * The search index, opened on first use.
     */
    public synchronized SearchDatabase getSearchDatabase() {
        if (searchDatabase == null) {
            searchDatabase = new SearchDatabase(databaseProvider);
        }
        return searchDatabase;
    }

    public SearchDatabase database() {
        return getSearchDatabase();
    }

    public DatabaseProvider getStorage() {
        return databaseProvider;
    }

    public DatabaseProvider getDatabaseHolder() {
        return databaseProvider;
    }

    public List<SessionTaskFactory> getAccountSettingsMigrations() {
        return accountSettingsMigrations;
    }
}
