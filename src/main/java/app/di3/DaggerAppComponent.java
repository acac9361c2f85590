/*
 * Builds the app's dependency graph in two steps. builder() hands out an AppComponentBuilder whose
 * setters or public fields take the six modules, and build() fills in defaults, insists on an
 * AppComponent and constructs AppComponentImpl. That constructor creates every provider in
 * dependency order. It wraps shared services in DoubleCheck, so the first get() builds them and
 * later calls reuse them, while plain factories build on demand. The nested providers pull single
 * services out of the AppComponent on each call, and the constructor ends by mapping seventeen
 * ViewModel classes to their factories for ViewModelMapFactory.
 */
package app.di3;

import app.books.BookDetailsViewModelFactory;

import com.braze.Braze;
import com.google.gson.Gson;

import app.account.DialogHelper;
import app.account.ServiceReachability;
import app.account.HelperProvider;
import app.account.FactoryProvider;
import app.account.StringResolver;

import app.catalog3.OnlineServicesAccessTokenProvider;
import app.catalog3.OnlineServicesAccessTokenProviderFactory;
import app.catalog3.ServerReachabilityChecker;
import app.catalog3.ServiceSupplier;

import app.neworder.IssuePresenterFactory;

import java.util.Objects;

import publications.hub.HubViewModelFactory;
import search.SearchViewModel;
import publications.hub.MainFactory;
import publications.hub.SearchViewModel2;
import publications.hub.SearchViewModel2Factory;
import publications.hub.PublicationsListViewModel;
import publications.hub.SearchViewModelFactory;
import publications.hub.PublicationsListViewModelFactory;
import publications.hub.HubViewModel;

/**
 * Wires the app's object graph: AppComponentBuilder collects the modules, and AppComponentImpl
 * builds every provider and ViewModel factory once, in its constructor.
 */
public final class DaggerAppComponent {
    /**
     * Each call returns a new builder with all six module fields null, so builders never share
     * modules or graphs.
     */
    public static AppComponentBuilder builder() {
        return new AppComponentBuilder();
    }

    /**
     * Modules are public fields and may be assigned directly. build() replaces each one still null
     * with a default, except appModule.
     */
    public static final class AppComponentBuilder {
        /**
         * Handed to AppComponentImpl as lic; the Gson, AppServices, RemoteApi and AccessTokenApi
         * providers are all built from it.
         */
        public app.network.ModuleRegistry networkModule;
        /**
         * Handed on as model; the database, local catalog source, catalog API, cache, JSON parser
         * and newspaper catalog factories all take it.
         */
        public FeatureConfig configModule;
        /**
         * In the graph it reaches only ContentInfo.
         */
        public ServiceModule serviceModule;
        /**
         * Source for the search history, search suggestions and search interactor factories.
         */
        public DataModule dataModule;
        /**
         * Source for the branding manager, Braze, flag store, subscription service and featured
         * content repository factories.
         */
        public CancelAuthListener cacheModule;
        /**
         * Becomes AppComponentImpl.appComponent, the object every nested provider reads from.
         */
        public AppComponent appModule;

        /**
         * Only modules that are still null get a default, so anything set earlier, directly or
         * through setConfigModule, is kept. appModule has no default: every nested provider in
         * AppComponentImpl reads from it, so it must be set through setAppModule before build.
         */
        public final AppComponentImpl build() {
            if (networkModule == null) {
                this.networkModule = new app.network.ModuleRegistry();
            }
            if (configModule == null) {
                // The default config is FeatureConfig(true), so debugMode is on unless a config
                // was supplied.
                this.configModule = new FeatureConfig(true);
            }
            if (serviceModule == null) {
                this.serviceModule = new ServiceModule();
            }
            if (dataModule == null) {
                this.dataModule = new DataModule();
            }
            if (cacheModule == null) {
                this.cacheModule = new CancelAuthListener();
            }
            // Throws IllegalStateException naming AppComponent when appModule is still null, so a
            // missing setAppModule call fails before any provider exists.
            dagger.internal.Preconditions.checkBuilderRequirement(appModule, AppComponent.class);
            // Each build() makes a separate AppComponentImpl with its own DoubleCheck wrappers.
            // Two graphs built from one builder therefore share none of their cached singletons,
            // though they share the module objects themselves.
            return new AppComponentImpl(networkModule, configModule, serviceModule, dataModule, cacheModule, appModule);
        }

        /**
         * Accepts null; build() then falls back to FeatureConfig(true).
         */
        public final AppComponentBuilder setConfigModule(FeatureConfig configModule) {
            this.configModule = configModule;
            return this;
        }

        /**
         * The ArticleInjector goes into the AppComponent field, so it has to be an AppComponent. A
         * null argument fails here with NullPointerException, not later inside a provider.
         */
        public final AppComponentBuilder setAppModule(ArticleInjector appModule) {
            this.appModule = Objects.requireNonNull(appModule);
            // Returning this lets the setters chain straight into build(), as in
            // builder().setAppModule(injector).build().
            return this;
        }

    }

    /**
     * All fields are final and are assigned only in the constructor. The nested providers keep no
     * result and call into appComponent again on each get().
     */
    public static final class AppComponentImpl implements AppComponentHolder {
        /**
         * Read by every nested provider and by createSessionManager; the constructor assigns it
         * first.
         */
        public final AppComponent appComponent;
        /**
         * Supplies the Context from getContext() to device management, AppServices, Braze and
         * ContentInfo.
         */
        public final SessionProvider sessionProvider;
        public final devices.DeviceManagementProvider deviceManagementViewModelFactory;
        public final CoreAppProvider coreAppProvider;
        public final articledetails.FragmentFactory articleDetailsViewModelFactory;
        public final SystemServicesProvider systemServicesProvider;
        public final app.subscriptions.SubscriptionViewModelFactory subscriptionViewModelFactory;
        public final SharedPrefsProvider sharedPrefsProvider;
        public final NetworkInfoProvider networkInfoProvider;
        public final about.AboutFactory aboutViewModelFactory;
        public final billing.BillingFactory billingViewModelFactory;
        /**
         * One Gson per graph, shared by the AppServices provider and the catalog JSON parser. If
         * both are built, GsonProvider runs once and the same Gson is returned to each.
         */
        public final javax.inject.Provider<Gson> gsonProvider;
        /**
         * One AppServices per graph; the RemoteApi, AccessTokenApi and SubscriptionService
         * providers all build on it.
         */
        public final javax.inject.Provider<app.network.AppServices> offerServiceProvider;
        public final javax.inject.Provider<app.remote.RemoteApi> restUserServiceProvider;
        public final dagger.internal.Provider<ServerReachabilityChecker> serverReachabilityCheckerProvider;
        public final dagger.internal.Provider<ServiceReachability> serviceReachabilityProvider;
        /**
         * Not wrapped in DoubleCheck here, so whether it reuses its result is up to the factory
         * itself.
         */
        public final OnlineServicesAccessTokenProviderFactory accessTokenProviderFactory;
        public final app.catalogdata.RemoteCatalogSourceFactory remoteCatalogSourceFactory;
        public final StorageProvider storageProvider;
        public final dagger.internal.Provider<bookdata.BooksLocalDataSource> localCatalogSourceProvider;
        public final dagger.internal.Provider<app.content.BookServiceHolder> catalogApiProvider;
        public final dagger.internal.Provider<app.content.ServiceHolder> catalogCacheProvider;
        public final dagger.internal.Provider<app.content.GsonServiceContext> catalogJsonParserProvider;
        /**
         * One NewspaperCatalog per graph, built on the first get() from the remote source, the
         * local source, the API, the cache and the JSON parser.
         */
        public final dagger.internal.Provider<catalog4.NewspaperCatalog> newspaperCatalogProvider;
        public final app.bookopen.CoreProviderFactory coreProviderFactory;
        public final app.ui.navigation.NavigationFactory navigationFactory;
        public final app.library.sync.LibrarySyncFactory librarySyncFactory;
        public final StringProvider stringProvider;
        public final dagger.internal.Provider<app.library.sync.MyLibraryRepository> libraryStoreProvider;
        public final app.library2.LibraryViewModelFactory libraryViewModelFactory;
        public final SettingsStoreProvider settingsStoreProvider;
        public final javax.inject.Provider<app.api.AccessTokenApi> userHierarchyServiceProvider;
        public final FileStorageProvider fileStorageProvider;
        public final dagger.internal.Provider<app.branding.BrandingManager> brandingManagerProvider;
        public final app.hotspot.SessionFactory sessionFactory;
        public final BookDetailsViewModelFactory bookDetailsViewModelFactory;
        public final HubViewModelFactory hubViewModelFactory;
        public final LocaleProvider localeProvider;
        public final dagger.internal.Provider<Braze> brazeProvider;
        public final dagger.internal.Provider<app.search2.ContentCardsRepository> brazeServiceProvider;
        public final app.deeplink.DeepLinkHandlerProvider deepLinkHandlerProvider;
        public final app.settings.notifications.NotificationPermissionProvider notificationPermissionCheckerFactory;
        /**
         * Caches its own AccountRepository inside a synchronized get(), so its consumers share one
         * instance without a DoubleCheck wrapper.
         */
        public final ContentInfo contentInfo;
        public final ClockProvider clockProvider;
        public final app.billing.CatalogDataFactory catalogDataFactory;
        public final dagger.internal.Provider<app.debug.FlagStore> mirovikStatusProvider;
        public final dagger.internal.Provider<app.subscription.SubscriptionService> searchTelemetryProvider;
        public final app.featured.remote.FeaturedContentRemoteDataSourceFactory searchDataSourceFactory;
        public final dagger.internal.Provider<featured.FeaturedContentRepository> publicationSearchRepositoryProvider;
        public final ClipboardProvider clipboardProvider;
        public final ArchiveProvider archiveProvider;
        public final MainFactory mainFactory;
        public final DataModule_ProvideSearchHistoryFactory searchHistoryProvider;
        public final DataModule_ProvideSearchSuggestionsFactory searchSuggestionsProvider;
        public final SearchViewModelFactory searchViewModelFactory;
        public final DataModule_ProvideSearchInteractorFactory searchInteractorProvider;
        public final app.catalog.SearchResultsViewModelFactory searchResultsViewModelFactory;
        public final SearchViewModel2Factory searchViewModel2Factory;
        public final PreferencesProvider preferencesProvider;
        public final publications.hub.PublicationViewModelFactory catalogViewModelFactory;
        public final PublicationsListViewModelFactory publicationsListViewModelFactory;
        public final UiProvider uiProvider;
        public final dagger.internal.Provider<app.radio.loader.RadioNewspaperRepository> radioRepositoryProvider;
        public final dagger.internal.Provider<app.audio.AudioPlayer> audioPlayerProvider;
        public final dagger.internal.Provider<app.connection.ConnectionSpeedMonitor> connectionSpeedMonitorProvider;
        public final dagger.internal.Provider<app.radioplayer.RadioPlayerController> radioPlayerControllerProvider;
        public final PageViewerProvider pageViewerProvider;
        public final IssuePresenterFactory issuePresenterFactory;
        /**
         * Built after all the factories because its seventeen entries refer to factories created
         * earlier in the constructor.
         */
        public final dagger.internal.MapProviderFactory viewModelProviders;
        /**
         * One ViewModelMapFactory per graph, built over viewModelProviders on first use.
         */
        public final dagger.internal.Provider<ViewModelFactoryImpl> viewModelFactoryProvider;
        public final dagger.internal.Provider<DialogHelper> dialogHelperProvider;
        /**
         * Holds a single OrderInteractor, made with its no-argument constructor on the first
         * get().
         */
        public final javax.inject.Provider<services.OrderInteractor> orderInteractorProvider;

        /**
         * Builds a new OpenBookHelper on every call from the current catalog. The ServiceManager
         * goes through dagger.internal.Preconditions.d first, the same way CoreAppProvider handles it.
         */
        public final app.bookopen.OpenBookHelper createSessionManager() {
            // The first call builds the cached catalog, and with it the catalog pieces; later
            // calls get the same catalog back.
            catalog4.NewspaperCatalog newspaperCatalog = newspaperCatalogProvider.get();
            // Asked of appComponent directly on every call rather than through coreAppProvider.
            com.evsanor.pressreader.android.core.ServiceManager serviceManager = appComponent.getServiceManager();
            // Throws NullPointerException if the component hands back no ServiceManager, so the
            // helper is never built with null.
            dagger.internal.Preconditions.checkNotNullFromComponent(serviceManager);
            // Nothing is cached here, so two calls give two helpers that share one catalog.
            return new app.bookopen.OpenBookHelper(newspaperCatalog, serviceManager);
        }

        /**
         * lic is the network module, model the FeatureConfig, and model2 the AppComponent that
         * every nested provider reads from. Order matters here. Later lines pass each field as a
         * constructor argument, and a final field read before it is assigned is still null. So
         * each provider must be created above every factory that takes it.
         */
        public AppComponentImpl(app.network.ModuleRegistry lic, FeatureConfig model, ServiceModule serviceModule, DataModule dataModule, CancelAuthListener cacheModule, AppComponent model2) {
            // Assigned first because every nested provider below takes model2 and
            // createSessionManager reads this field.
            this.appComponent = model2;
            this.sessionProvider = new SessionProvider(model2);
            this.deviceManagementViewModelFactory = new devices.DeviceManagementProvider(sessionProvider);
            // Kept local: it supplies the ErrorHandler, and only the article details factory takes
            // it.
            ConfigProvider configProvider = new ConfigProvider(model2);
            this.coreAppProvider = new CoreAppProvider(model2);
            this.articleDetailsViewModelFactory = new articledetails.FragmentFactory(configProvider, coreAppProvider);
            this.systemServicesProvider = new SystemServicesProvider(model2);
            this.subscriptionViewModelFactory = new app.subscriptions.SubscriptionViewModelFactory(systemServicesProvider);
            this.sharedPrefsProvider = new SharedPrefsProvider(model2);
            this.networkInfoProvider = new NetworkInfoProvider(model2);
            this.aboutViewModelFactory = new about.AboutFactory(sharedPrefsProvider, networkInfoProvider);
            // A static Holder.INSTANCE, so every graph registers the same billing factory object.
            this.billingViewModelFactory = billing.BillingFactory.Holder.INSTANCE;
            // gsonProvider feeds both the offer service and the catalog JSON parser below.
            this.gsonProvider = dagger.internal.DoubleCheck.provider(new app.factory.GsonProvider(lic));
            // AppServices draws on lic, the Context, the GeneralInfo and the cached Gson;
            // DoubleCheck means it is built once, on first use.
            this.offerServiceProvider = dagger.internal.DoubleCheck.provider(new app.factory.ProviderDataFactory(lic, sessionProvider, sharedPrefsProvider, gsonProvider));
            // Built on the cached AppServices; the remote catalog source is its only consumer.
            this.restUserServiceProvider = dagger.internal.DoubleCheck.provider(new app.factory.RemoteApiProvider(lic, offerServiceProvider));
            // The checker reads the AppConfiguration supplied through networkInfoProvider.
            this.serverReachabilityCheckerProvider = dagger.internal.DoubleCheck.provider(new ServiceSupplier(networkInfoProvider));
            // Combines the cached checker with the ServiceManager; the access token factory,
            // MainFactory and the issue presenter take it.
            this.serviceReachabilityProvider = dagger.internal.DoubleCheck.provider(new FactoryProvider(serverReachabilityCheckerProvider, coreAppProvider));
            // Passed as is to the remote catalog and dalravan factories, but cast for
            // SearchDataSourceFactory below.
            this.accessTokenProviderFactory = new OnlineServicesAccessTokenProviderFactory(serviceReachabilityProvider, coreAppProvider);
            // Takes the ServiceManager, the cached RemoteApi and the access token factory; the
            // newspaper catalog is its only consumer.
            this.remoteCatalogSourceFactory = new app.catalogdata.RemoteCatalogSourceFactory(coreAppProvider, restUserServiceProvider, accessTokenProviderFactory);
            this.storageProvider = new StorageProvider(model2);
            // Supplies the DatabaseProvider to the database factory below and to nothing else.
            ThemeProvider themeProvider = new ThemeProvider(model2);
            // Kept local because only the local catalog source uses it. The ThemeProvider it needs
            // also stays local.
            FeatureConfig_ProvideDatabaseFactory databaseFactory = new FeatureConfig_ProvideDatabaseFactory(model, themeProvider);
            // Built from the FeatureConfig, the AppConfiguration, the AppSettings and the local
            // database factory.
            this.localCatalogSourceProvider = dagger.internal.DoubleCheck.provider(new FeatureConfig_ProvideLocalCatalogSourceFactory(model, networkInfoProvider, storageProvider, databaseFactory));
            // One catalog API per graph, built from the FeatureConfig, the ServiceManager and the
            // GeneralInfo.
            this.catalogApiProvider = dagger.internal.DoubleCheck.provider(new FeatureConfig_ProvideCatalogApiFactory(model, coreAppProvider, sharedPrefsProvider));
            // One cache per graph, built from the FeatureConfig and the ServiceManager.
            this.catalogCacheProvider = dagger.internal.DoubleCheck.provider(new FeatureConfig_ProvideCatalogCacheFactory(model, coreAppProvider));
            // Shares the single Gson with the AppServices provider.
            this.catalogJsonParserProvider = dagger.internal.DoubleCheck.provider(new FeatureConfig_ProvideCatalogJsonParserFactory(model, coreAppProvider, gsonProvider));
            // The newspaper catalog needs all five catalog pieces above. The library, book
            // details, search, main and publications-list factories all take it, so it must be
            // created ahead of them.
            this.newspaperCatalogProvider = dagger.internal.DoubleCheck.provider(new FeatureConfig_ProvideNewspaperCatalogFactory(model, remoteCatalogSourceFactory, localCatalogSourceProvider, catalogApiProvider, catalogCacheProvider, catalogJsonParserProvider));
            // Combines the cached catalog with the ServiceManager; the library and book details
            // factories take it.
            this.coreProviderFactory = new app.bookopen.CoreProviderFactory(newspaperCatalogProvider, coreAppProvider);
            this.navigationFactory = new app.ui.navigation.NavigationFactory(newspaperCatalogProvider, 1);
            // Library sync and the library store both work from the same cached catalog.
            this.librarySyncFactory = new app.library.sync.LibrarySyncFactory(newspaperCatalogProvider);
            // Supplies the MyLibraryCatalog to the library store, the library view model and the
            // deep link handler.
            this.stringProvider = new StringProvider(model2);
            // One library store per graph, built from the catalog and the MyLibraryCatalog.
            this.libraryStoreProvider = dagger.internal.DoubleCheck.provider(new app.library.sync.LibraryStoreFactory(newspaperCatalogProvider, stringProvider));
            // Takes six inputs, passed in the order the factory's constructor declares them.
            this.libraryViewModelFactory = new app.library2.LibraryViewModelFactory(libraryStoreProvider, coreProviderFactory, newspaperCatalogProvider, navigationFactory, librarySyncFactory, stringProvider);
            // Supplies the CompositeAnalyticsTracker to book details, MainFactory and the issue
            // presenter.
            this.settingsStoreProvider = new SettingsStoreProvider(model2);
            // Like the REST user service, this is built from lic and offerServiceProvider.
            this.userHierarchyServiceProvider = dagger.internal.DoubleCheck.provider(new app.factory.AccessTokenApiProvider(lic, offerServiceProvider));
            // Kept local because the branding manager is its only consumer; it pairs the
            // AccessTokenApi with the access token factory.
            app.dalravan.DalravanProviderFactory dalravanProviderFactory = new app.dalravan.DalravanProviderFactory(userHierarchyServiceProvider, accessTokenProviderFactory);
            // Supplies the MirovikController to the branding manager, the session factory, the
            // flag store, the featured content repository, MainFactory and the issue presenter.
            this.fileStorageProvider = new FileStorageProvider(model2);
            // One branding manager per graph, built through cacheModule from the dalravan factory
            // and the MirovikController.
            this.brandingManagerProvider = dagger.internal.DoubleCheck.provider(new CancelAuthListener_ProvideBrandingManagerFactory(cacheModule, dalravanProviderFactory, fileStorageProvider));
            // Book details take it as it is; MainFactory, the publications list and the issue
            // presenter take it cast as the HotSpotDataSource provider.
            this.sessionFactory = new app.hotspot.SessionFactory(brandingManagerProvider, fileStorageProvider);
            // Book details need the catalog, the core provider factory, the analytics tracker and
            // the session factory, all created above.
            this.bookDetailsViewModelFactory = new BookDetailsViewModelFactory(newspaperCatalogProvider, coreProviderFactory, settingsStoreProvider, sessionFactory);
            // The hub view model needs only the AppConfiguration.
            this.hubViewModelFactory = new HubViewModelFactory(networkInfoProvider);
            // Supplies the PermissionHelperWrapper to the notification permission checker and
            // MainFactory.
            this.localeProvider = new LocaleProvider(model2);
            // sessionProvider fills the Provider<Context> slot, so Braze is built once from the
            // app context.
            this.brazeProvider = dagger.internal.DoubleCheck.provider(new CancelAuthListener_ProvideBrazeFactory(cacheModule, sessionProvider));
            // The content cards repository wraps the single cached Braze.
            this.brazeServiceProvider = dagger.internal.DoubleCheck.provider(new app.search2.BrazeServiceFactory(brazeProvider));
            // Built from the AppConfiguration, the MyLibraryCatalog, the StringResolver and the
            // ServiceManager; MainFactory takes it through a cast.
            this.deepLinkHandlerProvider = new app.deeplink.DeepLinkHandlerProvider(networkInfoProvider, stringProvider, systemServicesProvider, coreAppProvider);
            // Takes the AppSettings, the PermissionHelperWrapper and the AppConfiguration;
            // MainFactory and the publication view model take it through casts.
            this.notificationPermissionCheckerFactory = new app.settings.notifications.NotificationPermissionProvider(storageProvider, localeProvider, networkInfoProvider);
            // Gets the Context through sessionProvider; the billing data factory and the issue
            // presenter take it cast to the AccountRepository provider type.
            this.contentInfo = new ContentInfo(serviceModule, sessionProvider);
            // Like sessionProvider it returns getContext(), but only the radio player controller
            // takes it.
            this.clockProvider = new ClockProvider(model2);
            // The double cast goes through the raw javax.inject.Provider type so the compiler accepts a different
            // type argument. Generics are erased, so nothing is checked at runtime, and a mismatch
            // shows up only where the supplied object is used. The same pattern recurs below.
            this.catalogDataFactory = new app.billing.CatalogDataFactory((javax.inject.Provider<app.billing.AccountRepository>) (javax.inject.Provider) contentInfo, model2::getTrialEligibilityLoader);
            // One flag store per graph, built from the MirovikController.
            this.mirovikStatusProvider = dagger.internal.DoubleCheck.provider(new CancelAuthListener_ProvideMirovikStatusFactory(cacheModule, fileStorageProvider));
            // One subscription service per graph, built on the cached AppServices.
            this.searchTelemetryProvider = dagger.internal.DoubleCheck.provider(new CancelAuthListener_ProvideSearchTelemetryFactory(cacheModule, offerServiceProvider));
            // Takes the cached subscription service plus the access token factory, which is cast
            // to the OnlineServicesAccessTokenProvider provider type it expects.
            this.searchDataSourceFactory = new app.featured.remote.FeaturedContentRemoteDataSourceFactory(searchTelemetryProvider, (javax.inject.Provider<OnlineServicesAccessTokenProvider>) (javax.inject.Provider) accessTokenProviderFactory);
            // This repository is shared by the search suggestions, the search interactor,
            // MainFactory and the publications list.
            this.publicationSearchRepositoryProvider = dagger.internal.DoubleCheck.provider(new CancelAuthListener_ProvidePublicationSearchRepositoryFactory(cacheModule, (javax.inject.Provider<app.featured.remote.FeaturedContentRemoteDataSource>) (javax.inject.Provider) searchDataSourceFactory, networkInfoProvider, fileStorageProvider));
            // Supplies the LibraryRepository to MainFactory and the issue presenter.
            this.clipboardProvider = new ClipboardProvider(model2);
            // Supplies the AdsRepository; MainFactory is its only consumer.
            this.archiveProvider = new ArchiveProvider(model2);
            // MainFactory takes eighteen arguments in constructor order. Each cast argument
            // compiles whatever javax.inject.Provider it wraps, so a swapped pair of cast arguments still builds.
            this.mainFactory = new MainFactory(networkInfoProvider, newspaperCatalogProvider, systemServicesProvider, localeProvider, brazeServiceProvider,
                    (javax.inject.Provider<com.evsanor.pressreader.android.deeplinking.DeepLinkHandler>) (javax.inject.Provider) deepLinkHandlerProvider,
                    (javax.inject.Provider<app.settings.notifications.NotificationPermissionChecker>) (javax.inject.Provider) notificationPermissionCheckerFactory,
                    (javax.inject.Provider<app.billing.TrialEligibilityChecker>) (javax.inject.Provider) catalogDataFactory, mirovikStatusProvider,
                    (javax.inject.Provider<app.hotspot.HotSpotDataSource>) (javax.inject.Provider) sessionFactory, storageProvider, publicationSearchRepositoryProvider, coreAppProvider,
                    serviceReachabilityProvider, fileStorageProvider, settingsStoreProvider, clipboardProvider, archiveProvider);
            // Must come before searchSuggestionsProvider, which takes it.
            this.searchHistoryProvider = new DataModule_ProvideSearchHistoryFactory(dataModule);
            // The history factory is cast to the provider type this factory declares, while the
            // cached featured content repository is passed as it is.
            this.searchSuggestionsProvider = new DataModule_ProvideSearchSuggestionsFactory(dataModule, (javax.inject.Provider<app.search2.PublicationsSearchViewModel2>) (javax.inject.Provider) searchHistoryProvider, publicationSearchRepositoryProvider);
            // Takes the suggestions factory through a cast, plus the catalog, the AppConfiguration
            // and the StringResolver.
            this.searchViewModelFactory = new SearchViewModelFactory((javax.inject.Provider<app.search2.PublicationsSearchViewModel>) (javax.inject.Provider) searchSuggestionsProvider, newspaperCatalogProvider, networkInfoProvider, systemServicesProvider);
            // One interactor provider serves search results, SearchViewModel2 and the publications
            // list.
            this.searchInteractorProvider = new DataModule_ProvideSearchInteractorFactory(dataModule, publicationSearchRepositoryProvider);
            // Search results need only the interactor, through a cast, and the AppConfiguration.
            this.searchResultsViewModelFactory = new app.catalog.SearchResultsViewModelFactory((javax.inject.Provider<app.search2.SearchViewModel>) (javax.inject.Provider) searchInteractorProvider, networkInfoProvider);
            // SearchViewModel2 takes the StringResolver and the same interactor provider.
            this.searchViewModel2Factory = new SearchViewModel2Factory(systemServicesProvider, (javax.inject.Provider<app.search2.SearchViewModel>) (javax.inject.Provider) searchInteractorProvider);
            // Supplies the BundleCatalog; only the publication view model factory below takes it.
            this.preferencesProvider = new PreferencesProvider(model2);
            // Five inputs, with the notification permission factory passed through a cast.
            this.catalogViewModelFactory = new publications.hub.PublicationViewModelFactory(preferencesProvider, systemServicesProvider, networkInfoProvider, (javax.inject.Provider<app.settings.notifications.NotificationPermissionChecker>) (javax.inject.Provider) notificationPermissionCheckerFactory, coreAppProvider);
            // Shares the cached catalog, the session factory, the interactor and the featured
            // content repository with the other publication factories.
            this.publicationsListViewModelFactory = new PublicationsListViewModelFactory(newspaperCatalogProvider, systemServicesProvider, (javax.inject.Provider<app.hotspot.HotSpotDataSource>) (javax.inject.Provider) sessionFactory, (javax.inject.Provider<app.search2.SearchViewModel>) (javax.inject.Provider) searchInteractorProvider, publicationSearchRepositoryProvider, networkInfoProvider);
            // Supplies the RadioRequestHelper to the radio repository.
            this.uiProvider = new UiProvider(model2);
            // One radio repository per graph.
            this.radioRepositoryProvider = dagger.internal.DoubleCheck.provider(new app.radiodata.RadioRepositoryFactory(uiProvider));
            // The audio player and the speed monitor come from shared InstanceHolder.INSTANCE
            // factories; both feed the radio player controller.
            this.audioPlayerProvider = dagger.internal.DoubleCheck.provider(app.audio.AudioPlayerFactory.InstanceHolder.INSTANCE);
            // Both InstanceHolder factories are static objects, so every graph wraps the same
            // factory objects in a DoubleCheck of its own.
            this.connectionSpeedMonitorProvider = dagger.internal.DoubleCheck.provider(app.connection.ConnectionSpeedMonitorFactory.InstanceHolder.INSTANCE);
            // One controller per graph, built from the radio repository, the audio player, the
            // Context, the speed monitor and the AppConfiguration.
            this.radioPlayerControllerProvider = dagger.internal.DoubleCheck.provider(new app.radioplayer.RadioPlayerControllerFactory(radioRepositoryProvider, audioPlayerProvider, clockProvider, connectionSpeedMonitorProvider, networkInfoProvider));
            // Supplies the notification helper, which only the issue presenter uses.
            this.pageViewerProvider = new PageViewerProvider(model2);
            // The issue presenter takes the radio player controller, so the whole radio chain
            // above must come first.
            this.issuePresenterFactory = new IssuePresenterFactory(serviceReachabilityProvider, coreAppProvider, radioPlayerControllerProvider, (javax.inject.Provider<app.billing.AccountRepository>) (javax.inject.Provider) contentInfo, pageViewerProvider, clipboardProvider, fileStorageProvider, settingsStoreProvider, networkInfoProvider, storageProvider, (javax.inject.Provider<app.hotspot.HotSpotDataSource>) (javax.inject.Provider) sessionFactory);
            // ViewModel classes mapped to the factories that create them
            dagger.internal.MapProviderFactory.Builder mapEntry = dagger.internal.MapProviderFactory.builder(17);
            // Exactly 17 classes are registered, matching the 17 given to the constructor above.
            // Keys are the classes and values the factories that build them; some values are
            // shared InstanceHolder.INSTANCE factories.
            mapEntry.put(com.evsanor.pressreader.android.devicemanagement.DeviceManagementViewModel.class, deviceManagementViewModelFactory);
            mapEntry.put(com.evsanor.pressreader.android.fragment.ArticleDetailsViewModel.class, articleDetailsViewModelFactory);
            mapEntry.put(app.subscriptions.SubscriptionViewModel.class, subscriptionViewModelFactory);
            // Summary's factory is a static Holder.INSTANCE, shared across graphs.
            mapEntry.put(summary.SummaryViewModel.class, summary.SummaryFactory.Holder.INSTANCE);
            mapEntry.put(com.evsanor.pressreader.android.ui.about.AboutViewModel.class, aboutViewModelFactory);
            // The cache view model comes from a shared SingletonHolder provider, like Summary above.
            mapEntry.put(viewmodel.CacheViewModel.class, viewmodel.CacheViewModelProvider.SingletonHolder.INSTANCE);
            mapEntry.put(billing.BillingViewModel.class, billingViewModelFactory);
            mapEntry.put(app.library2.LibraryViewModel.class, libraryViewModelFactory);
            mapEntry.put(app.books.BookDetailsViewModel.class, bookDetailsViewModelFactory);
            mapEntry.put(HubViewModel.class, hubViewModelFactory);
            // MainFactory builds PublicationsHubViewModel; HubViewModel has its own factory on the
            // line above.
            mapEntry.put(publications.hub.PublicationsHubViewModel.class, mainFactory);
            // This SearchViewModel is the class imported from the search package, built by the
            // publications hub SearchViewModelFactory.
            mapEntry.put(SearchViewModel.class, searchViewModelFactory);
            // The publications search view model is built by the catalog
            // SearchResultsViewModelFactory.
            mapEntry.put(com.evsanor.pressreader.android.publications.ui.search.PublicationsSearchViewModel.class, searchResultsViewModelFactory);
            // SearchViewModel2 comes from the publications hub package, as does its factory.
            mapEntry.put(SearchViewModel2.class, searchViewModel2Factory);
            mapEntry.put(publications.hub.PublicationViewModel.class, catalogViewModelFactory);
            mapEntry.put(PublicationsListViewModel.class, publicationsListViewModelFactory);
            mapEntry.put(com.evsanor.pressreader.android.ui.IssuePresenter.class, issuePresenterFactory);
            // The map is finished only after all 17 entries are added. A class not listed above
            // has no entry in viewModelProviders.
            this.viewModelProviders = mapEntry.build();
            // Must follow the map because it takes viewModelProviders; DoubleCheck makes the map
            // factory once per graph.
            this.viewModelFactoryProvider = dagger.internal.DoubleCheck.provider(new ViewModelMapFactory(viewModelProviders));
            // DialogHelper comes from a shared InstanceHolder and takes nothing from this graph.
            this.dialogHelperProvider = dagger.internal.DoubleCheck.provider(HelperProvider.SingletonHolder.INSTANCE);
            // The order screen's interactor, one for the whole graph.
            this.orderInteractorProvider = dagger.internal.DoubleCheck.provider((javax.inject.Provider<services.OrderInteractor>) services.OrderInteractor::new);
        }

        /**
         * Each nested provider keeps only the AppComponent and calls one of its getters on every
         * get(); this one hands out getContext().
         */
        public static final class SessionProvider implements dagger.internal.Factory {
            public final AppComponent module;
            public SessionProvider(AppComponent model) {
                this.module = model;
            }
            /**
             * Factory is implemented raw, so get() returns Object and an instance can be passed
             * wherever a Provider of any type is expected. The real type is checked only where the
             * value is used.
             */
            @Override
            public Object get() {
                // Returned without the dagger.internal.Preconditions.d call the other providers make; ClockProvider and
                // PageViewerProvider do the same.
                return (Object) module.getContext();
            }
        }

        /**
         * Supplies the ErrorHandler; only the article details factory takes it.
         */
        public static final class ConfigProvider implements dagger.internal.Factory {
            public final AppComponent module;
            public ConfigProvider(AppComponent model) {
                this.module = model;
            }
            @Override
            public Object get() {
                app.crashreporting.ErrorHandler errorHandler = module.getErrorHandler();
                // Throws NullPointerException if getErrorHandler returns null, so consumers never
                // receive null. The providers below do the same with their own getters.
                dagger.internal.Preconditions.checkNotNullFromComponent(errorHandler);
                return errorHandler;
            }
        }

        /**
         * Supplies the ServiceManager to article details, reachability, the access token factory,
         * the catalog pieces, the core provider, deep links, MainFactory, the publication view
         * model and the issue presenter.
         */
        public static final class CoreAppProvider implements dagger.internal.Factory {
            public final AppComponent module;
            public CoreAppProvider(AppComponent model) {
                this.module = model;
            }
            @Override
            public Object get() {
                com.evsanor.pressreader.android.core.ServiceManager serviceManager = module.getServiceManager();
                dagger.internal.Preconditions.checkNotNullFromComponent(serviceManager);
                return serviceManager;
            }
        }

        /**
         * Supplies the StringResolver from resourcesManager() to the subscription, deep link,
         * MainFactory, search, SearchViewModel2, publication and publications list factories.
         */
        public static final class SystemServicesProvider implements dagger.internal.Factory {
            public final AppComponent module;
            public SystemServicesProvider(AppComponent model) {
                this.module = model;
            }
            @Override
            public Object get() {
                StringResolver stringResolver = module.resourcesManager();
                dagger.internal.Preconditions.checkNotNullFromComponent(stringResolver);
                return stringResolver;
            }
        }

        /**
         * Supplies the GeneralInfo to the about screen, AppServices and the catalog API.
         */
        public static final class SharedPrefsProvider implements dagger.internal.Factory {
            public final AppComponent module;
            public SharedPrefsProvider(AppComponent model) {
                this.module = model;
            }
            @Override
            public Object get() {
                app.config.GeneralInfo generalInfo = module.getGeneralInfo();
                dagger.internal.Preconditions.checkNotNullFromComponent(generalInfo);
                return generalInfo;
            }
        }

        /**
         * Its consumers include about, reachability, the local catalog, hub, deep links,
         * notifications, search, publications and the radio player controller.
         */
        public static final class NetworkInfoProvider implements dagger.internal.Factory {
            public final AppComponent module;
            public NetworkInfoProvider(AppComponent model) {
                this.module = model;
            }
            @Override
            public Object get() {
                // Despite its name, this supplies the AppConfiguration from getAccountSettings. It
                // is the most widely shared provider in the graph.
                app.config.AppConfiguration appConfiguration = module.getAppConfiguration();
                dagger.internal.Preconditions.checkNotNullFromComponent(appConfiguration);
                return appConfiguration;
            }
        }

        /**
         * Its consumers are the local catalog source, the notification permission checker,
         * MainFactory and the issue presenter.
         */
        public static final class StorageProvider implements dagger.internal.Factory {
            public final AppComponent module;
            public StorageProvider(AppComponent model) {
                this.module = model;
            }
            @Override
            public Object get() {
                // Supplies the AppSettings returned by getNetworkConfig.
                app.config.AppSettings appSettings = module.getAppSettings();
                dagger.internal.Preconditions.checkNotNullFromComponent(appSettings);
                return appSettings;
            }
        }

        /**
         * Supplies the DatabaseProvider; only the database factory reads it.
         */
        public static final class ThemeProvider implements dagger.internal.Factory {
            public final AppComponent module;
            public ThemeProvider(AppComponent model) {
                this.module = model;
            }
            @Override
            public Object get() {
                app.account.DatabaseProvider databaseProvider = module.getDatabaseProvider();
                dagger.internal.Preconditions.checkNotNullFromComponent(databaseProvider);
                return databaseProvider;
            }
        }

        /**
         * Its consumers are the library store, the library view model and the deep link handler.
         */
        public static final class StringProvider implements dagger.internal.Factory {
            public final AppComponent module;
            public StringProvider(AppComponent model) {
                this.module = model;
            }
            @Override
            public Object get() {
                // Supplies the MyLibraryCatalog returned by getImageLoader.
                library.MyLibraryCatalog myLibraryCatalog = module.getMyLibraryCatalog();
                dagger.internal.Preconditions.checkNotNullFromComponent(myLibraryCatalog);
                return myLibraryCatalog;
            }
        }

        /**
         * Supplies the CompositeAnalyticsTracker.
         */
        public static final class SettingsStoreProvider implements dagger.internal.Factory {
            public final AppComponent module;
            public SettingsStoreProvider(AppComponent model) {
                this.module = model;
            }
            @Override
            public Object get() {
                analytics.CompositeAnalyticsTracker analyticsTracker = module.getCompositeAnalyticsTracker();
                dagger.internal.Preconditions.checkNotNullFromComponent(analyticsTracker);
                return analyticsTracker;
            }
        }

        /**
         * Each call goes back to getMirovikController, so whether the same controller comes back
         * each time depends on AppComponent.
         */
        public static final class FileStorageProvider implements dagger.internal.Factory {
            public final AppComponent module;
            public FileStorageProvider(AppComponent model) {
                this.module = model;
            }
            @Override
            public Object get() {
                // Supplies the MirovikController returned by getUserProfile.
                app.settings.dialogs.MirovikController mirovikController = module.getMirovikController();
                dagger.internal.Preconditions.checkNotNullFromComponent(mirovikController);
                return mirovikController;
            }
        }

        /**
         * Supplies the PermissionHelperWrapper returned by getWebClient().
         */
        public static final class LocaleProvider implements dagger.internal.Factory {
            public final AppComponent module;
            public LocaleProvider(AppComponent model) {
                this.module = model;
            }
            @Override
            public Object get() {
                permissions.PermissionHelperWrapper webClient = module.getWebClient();
                dagger.internal.Preconditions.checkNotNullFromComponent(webClient);
                return webClient;
            }
        }

        /**
         * Its only consumer is the radio player controller.
         */
        public static final class ClockProvider implements dagger.internal.Factory {
            public final AppComponent module;
            public ClockProvider(AppComponent model) {
                this.module = model;
            }
            @Override
            public Object get() {
                return (Object) module.getContext();
            }
        }

        /**
         * Supplies the LibraryRepository.
         */
        public static final class ClipboardProvider implements dagger.internal.Factory {
            public final AppComponent module;
            public ClipboardProvider(AppComponent model) {
                this.module = model;
            }
            @Override
            public Object get() {
                library.LibraryRepository libraryRepository = module.getLibraryRepository();
                dagger.internal.Preconditions.checkNotNullFromComponent(libraryRepository);
                return libraryRepository;
            }
        }

        /**
         * Supplies the AdsRepository.
         */
        public static final class ArchiveProvider implements dagger.internal.Factory {
            public final AppComponent module;
            public ArchiveProvider(AppComponent model) {
                this.module = model;
            }
            @Override
            public Object get() {
                app.ads.AdsRepository adsRepository = module.getAdsRepository();
                dagger.internal.Preconditions.checkNotNullFromComponent(adsRepository);
                return adsRepository;
            }
        }

        /**
         * Supplies the BundleCatalog.
         */
        public static final class PreferencesProvider implements dagger.internal.Factory {
            public final AppComponent module;
            public PreferencesProvider(AppComponent model) {
                this.module = model;
            }
            @Override
            public Object get() {
                app.bundles.BundleCatalog bundleCatalog = module.getBundleCatalog();
                dagger.internal.Preconditions.checkNotNullFromComponent(bundleCatalog);
                return bundleCatalog;
            }
        }

        /**
         * Supplies the RadioRequestHelper for the radio repository.
         */
        public static final class UiProvider implements dagger.internal.Factory {
            public final AppComponent module;
            public UiProvider(AppComponent model) {
                this.module = model;
            }
            @Override
            public Object get() {
                radio.RadioRequestHelper radioRequestHelper = module.getRadioRequestHelper();
                dagger.internal.Preconditions.checkNotNullFromComponent(radioRequestHelper);
                return radioRequestHelper;
            }
        }

        /**
         * Supplies the notification helper.
         */
        public static final class PageViewerProvider implements dagger.internal.Factory {
            public final AppComponent module;
            public PageViewerProvider(AppComponent model) {
                this.module = model;
            }
            @Override
            public Object get() {
                // There is no null check here, so whatever getNotificationHelper returns, null
                // included, goes straight to the issue presenter factory.
                return (Object) module.getNotificationHelper();
            }
        }
    }
}
