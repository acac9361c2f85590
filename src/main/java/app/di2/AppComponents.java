/*
 * Builds a graph of providers and factories on top of a root AppComponent. AppComponentsBuilder
 * collects three modules, defaulting any left null, plus the required root. AppComponentImpl's
 * constructor then creates every provider in dependency order. The nested adapters turn single
 * getters of the root into Provider objects, which feed the shared factories and DoubleCheck
 * singletons. Nine view model factories end up in a map keyed by class behind
 * viewModelMapProvider, while inject and buildServices hand out root objects or build the library
 * view model directly. AppComponentImpl keeps all its state in final fields set once in its
 * constructor.
 */
package app.di2;

import app.featured.remote.FeaturedContentRemoteDataSourceFactory;

import analytics.CompositeAnalyticsTracker;

import app.subscription.SubscriptionService;

import app.account.FactoryProvider;
import app.account.ServiceReachability;
import app.account.StringResolver;

import app.auth.AuthPresenter;

import app.billing2.PaymentViewModel;
import app.billing2.PaymentViewModelFactory;
import app.billing2.PremiumCoordinator;
import app.billing2.PurchaseCoordinator;

import app.settings.dialogs.MirovikController;

import app.bundles.BundleCatalog;

import app.catalog3.OnlineServicesAccessTokenProviderFactory;
import app.catalog3.OnlineServicesAccessTokenProvider;
import app.catalog3.ServerReachabilityChecker;
import app.catalog3.ServiceSupplier;


import app.catalog4.SessionInfoFactory;

import app.collections.CollectionsViewModel;
import app.collections.SessionProvider;

import app.collections2.CollectionViewModel;
import app.collections2.CollectionViewModelFactory;

import app.config.AppConfiguration;
import app.config.AppSettings;
import app.config.GeneralInfo;

import app.di3.ContentInfo;
import app.di3.AppComponent;
import app.di3.ArticleInjector;
import app.di3.ServiceModule;
import app.di3.ViewModelFactoryImpl;
import app.di3.ViewModelMapFactory;

import featured.FeaturedContentRepository;

import app.books.catalog.ServiceStateTracker;
import app.flow.ProviderFactory;
import app.flow.UserProfileRepository;
import app.flow.SessionProviderFactory;

import app.issues.MyLibraryViewModel;

import library.MyLibraryCatalog;
import app.library.sync.BooksRepositoryWrapper;

import app.more.ServiceViewModel;
import app.more.ServiceViewModelFactory;

import app.providers.CombinedFactory;
import app.providers.CombinedWrapper;
import app.providers.InAppDataSource;
import app.providers.ProviderWrapperFactory;
import app.providers.SecondaryWrapper;
import app.providers.SecondaryWrapperFactory;

import app.publications.viewmodel.PublicationsViewModel;
import app.publications.viewmodel.PublicationsViewModelFactory;

import app.purchase.BundlesViewModel;
import com.evsanor.pressreader.android.oem.fragment.kym.KyMWebViewerLayout;
import com.evsanor.pressreader.android.oem.fragment.kym.KyMWebViewerLayout_MembersInjector;

import app.settings.notifications.NotificationPermissionProvider;

import app.viewmodel.ConfigViewModel;
import app.viewmodel.ConfigViewModelFactory;

import permissions.PermissionHelperWrapper;

import catalog4.NewspaperCatalog;

import com.google.gson.Gson;

import com.evsanor.pressreader.android.core.ServiceManager;
import com.evsanor.pressreader.android.oem.SplashLoginViewModel;

import dagger.internal.Factory;

import library.LibraryRepository;

import app.factory.ProviderDataFactory;
import app.network.ModuleRegistry;



import dagger.internal.DoubleCheck;
import dagger.internal.MapProviderFactory;
import dagger.internal.Provider;

import app.billing.AccountRepository;

import radio.RadioRequestHelper;

import search.SearchListener;

import sync.SyncProvider;
import sync.SyncProviderFactory;
import sync.SyncStateProvider;
import sync.SyncStateProviderFactory;

import session.SessionInfo;

import user.account.AccountInfoParser;
import user.account.AccountInfoParserFactory;
import user.account.AccountStateProvider;
import user.account.AccountStateProviderFactory;
import user.account.RegistrationParserFactory;
import user.account.RegistrationXmlParser;
import user.account.XmlParserFactory;
import user.account.XmlParserProvider;

/**
 * Wires the application's dependency graph on top of an AppComponent (the root). Instances come only from
 * newBuilder().
 */
public final class AppComponents {

    /**
     * Returns a fresh builder on each call; nothing is shared between builders.
     */
    public static AppComponentsBuilder newBuilder() {
        return new AppComponentsBuilder();
    }

    /**
     * Holds the constructor arguments of AppComponentImpl. The three module fields are public and
     * may be set directly; coreComponent is the only one build() will not default, and
     * setCoreComponent is its only setter.
     */
    public static final class AppComponentsBuilder {
        public ServiceModule serviceModule;
        public StateFactory stateFactory;
        public CoreModule sessionModule;
        public AppComponent coreComponent;

        /**
         * Fills any unset module with a new default instance before checking the root. Calling
         * build() twice on one builder therefore reuses the modules created the first time, but
         * yields two separate graphs, each with its own DoubleCheck singletons.
         */
        public final AppComponentImpl build() {
            if (serviceModule == null) {
                serviceModule = new ServiceModule();
            }
            if (stateFactory == null) {
                stateFactory = new StateFactory();
            }
            if (sessionModule == null) {
                sessionModule = new CoreModule();
            }
            // Throws IllegalStateException when setCoreComponent was never called, before any
            // provider is created.
            dagger.internal.Preconditions.checkBuilderRequirement(coreComponent, AppComponent.class);
            return new AppComponentImpl(serviceModule, stateFactory, sessionModule, coreComponent);
        }

        /**
         * Takes the root component (the ArticleInjector AppInitializer builds); the graph works with
         * it as the AppComponent interface.
         */
        public final AppComponentsBuilder setCoreComponent(ArticleInjector component) {
            // Calling getClass() on a null component throws NullPointerException here, so a null
            // root fails at the setter rather than in build().
            component.getClass();
            this.coreComponent = component;
            return this;
        }
    }

    /**
     * Holds the wired graph for one root component. Its fields are either adapters that read the
     * root on each get(), or DoubleCheck wrappers that create their value on the first get() and
     * return that same instance afterwards.
     */
    public static final class AppComponentImpl {
        public final AppComponent coreComponent;

        /** The app's core component, under the name screens read it by. */
        public final AppComponent getAppComponent() {
            return coreComponent;
        }

        public final CoreConfigProvider coreConfigProvider;
        public final NetworkProvider networkProvider;
        public final AccountProvider accountProvider;
        public final SearchListener searchListener;
        public final FeedProvider feedProvider;
        public final SettingsProvider settingsProvider;
        public final ContentInfo contentInfo;
        public final StorageProvider storageProvider;
        /**
         * Typed as the InAppDataSource built from contentInfo; the payment and bundles factories
         * share this one cached instance.
         */
        public final Provider<InAppDataSource> providerWrapperProvider;
        public final PrefsProvider prefsProvider;
        public final ApiProvider apiProvider;
        public final Provider<SecondaryWrapper> secondaryWrapperProvider;
        public final Provider<SyncProvider> syncProvider;
        public final ServerProvider serverProvider;
        public final Provider<AccountStateProvider> accountStateProvider;
        public final Provider<ServiceStateTracker> appFlowProvider;
        public final Provider<CombinedWrapper> combinedWrapperProvider;
        public final Provider<SyncStateProvider> syncStateProvider;
        public final Provider<AccountInfoParser> accountInfoParserProvider;
        public final Provider<RegistrationXmlParser> registrationParserProvider;
        public final Provider<XmlParserProvider> xmlParserProvider;
        public final Provider<UserProfileRepository> sessionFlowProvider;
        public final PurchaseCoordinator purchaseCoordinator;
        public final TrackingProvider trackingProvider;
        public final PaymentViewModelFactory paymentViewModelFactory;
        public final LoggerProvider loggerProvider;
        public final Provider<Gson> gsonProvider;
        public final Provider<SubscriptionService> jsonServiceProvider;
        public final Provider<ServerReachabilityChecker> reachabilityCheckerProvider;
        public final Provider<ServiceReachability> serviceReachabilityProvider;
        public final Provider<FeaturedContentRepository> featuredContentProvider;
        public final PublicationsViewModelFactory publicationsViewModelFactory;
        public final SessionInfoFactory sessionInfoFactory;
        public final SessionProvider sessionProvider;
        public final CollectionViewModelFactory collectionViewModelFactory;
        /**
         * Fully qualified because the unqualified ServiceFactory used in the constructor resolves
         * to a type in this package.
         */
        public final app.purchase.ServiceFactory bundlesViewModelFactory;
        public final ConfigViewModelFactory configViewModelFactory;
        public final ServiceViewModelFactory serviceViewModelFactory;
        /**
         * Supplies one ViewModelFactoryImpl built from the map of view model factories keyed by
         * class.
         */
        public final Provider<ViewModelFactoryImpl> viewModelMapProvider;
        public final Provider<NewspaperCatalog> newspaperCatalogProvider;

        /**
         * Follows dependencies: each field or local is assigned before it is passed on, which the
         * compiler enforces for these blank final fields and locals. The locals profileProvider,
         * readerProvider and sharedServiceFactory each have a single consumer and are not kept.
         */
        public AppComponentImpl(ServiceModule serviceModule, StateFactory stateFactory, CoreModule sessionModule, AppComponent component) {
            coreComponent = component;
            coreConfigProvider = new CoreConfigProvider(component);
            networkProvider = new NetworkProvider(component);
            accountProvider = new AccountProvider(component);
            ProfileProvider profileProvider = new ProfileProvider(component);
            // Takes the config, AppSettings, ServiceManager and AuthPresenter adapters; it is
            // registered below as the factory for SplashLoginViewModel.
            searchListener = new SearchListener(coreConfigProvider, networkProvider, accountProvider, profileProvider);
            feedProvider = new FeedProvider(component);
            settingsProvider = new SettingsProvider(component);
            // Takes the service module and the Context adapter, then serves as input to the in-app
            // data source, the purchase coordinator, the payment factory and, through a cast, the
            // bundles factory.
            contentInfo = new ContentInfo(serviceModule, settingsProvider);
            storageProvider = new StorageProvider(component);
            // DoubleCheck keeps one InAppDataSource for this graph, however many view models ask
            // for it.
            providerWrapperProvider = DoubleCheck.provider(new ProviderWrapperFactory(contentInfo));
            prefsProvider = new PrefsProvider(component);
            apiProvider = new ApiProvider(component);
            secondaryWrapperProvider = DoubleCheck.provider(new SecondaryWrapperFactory(storageProvider));
            // Holder.instance is a static factory object; the wrapper caches whatever its first
            // get() yields for this graph.
            syncProvider = DoubleCheck.provider(SyncProviderFactory.Holder.instance);
            serverProvider = new ServerProvider(component);
            accountStateProvider = DoubleCheck.provider(AccountStateProviderFactory.Holder.instance);
            // Built from the secondary wrapper, sync, trial eligibility, account state and config
            // providers. DoubleCheck.provider does not call get(), so nothing behind it is created
            // at this point.
            appFlowProvider = DoubleCheck.provider(new ProviderFactory(secondaryWrapperProvider, syncProvider, serverProvider, accountStateProvider, coreConfigProvider));
            ReaderProvider readerProvider = new ReaderProvider(component);
            combinedWrapperProvider = DoubleCheck.provider(new CombinedFactory(storageProvider, readerProvider));
            syncStateProvider = DoubleCheck.provider(SyncStateProviderFactory.Holder.instance);
            accountInfoParserProvider = DoubleCheck.provider(AccountInfoParserFactory.Holder.instance);
            registrationParserProvider = DoubleCheck.provider(RegistrationParserFactory.Holder.instance);
            xmlParserProvider = DoubleCheck.provider(XmlParserFactory.Holder.instance);
            // Combines five providers into the UserProfileRepository provider; the sync state and
            // three parser factories come from static Holder instances.
            sessionFlowProvider = DoubleCheck.provider(new SessionProviderFactory(combinedWrapperProvider, syncStateProvider, accountInfoParserProvider, registrationParserProvider, xmlParserProvider));
            // Takes seven inputs, mixing plain adapters and DoubleCheck providers. It then feeds
            // PaymentViewModelFactory and, through a cast, the bundles factory as a
            // Factory<PremiumCoordinator>.
            purchaseCoordinator = new PurchaseCoordinator(apiProvider, appFlowProvider, serverProvider, contentInfo, coreConfigProvider, sessionFlowProvider, networkProvider);
            trackingProvider = new TrackingProvider(component);
            paymentViewModelFactory = new PaymentViewModelFactory(feedProvider, contentInfo, coreConfigProvider, providerWrapperProvider,
                    prefsProvider, networkProvider, purchaseCoordinator, trackingProvider);
            loggerProvider = new LoggerProvider(component);
            // GsonFactory, ServiceFactory and FeaturedContentFactory read from sessionModule, the
            // CoreModule that build() defaults when unset.
            gsonProvider = DoubleCheck.provider(new GsonFactory(sessionModule));
            // A new ModuleRegistry is made here and reached only through this factory, which feeds
            // the JSON service provider.
            ProviderDataFactory sharedServiceFactory = new ProviderDataFactory(new ModuleRegistry(), settingsProvider, loggerProvider, gsonProvider);
            jsonServiceProvider = DoubleCheck.provider(new ServiceFactory(sessionModule, sharedServiceFactory));
            // Reachability is layered: the checker uses config, service reachability wraps the
            // checker with the ServiceManager, and the access token factory builds on service
            // reachability and the ServiceManager again.
            reachabilityCheckerProvider = DoubleCheck.provider(new ServiceSupplier(coreConfigProvider));
            serviceReachabilityProvider = DoubleCheck.provider(new FactoryProvider(reachabilityCheckerProvider, accountProvider));
            OnlineServicesAccessTokenProviderFactory accessTokenProviderFactory = new OnlineServicesAccessTokenProviderFactory(serviceReachabilityProvider, accountProvider);
            // The double cast through the raw Factory type lets the compiler accept the
            // generic target. No type check happens here; a mismatch would surface only where the
            // value is used.
            FeaturedContentRemoteDataSourceFactory serviceAccessFactory = new FeaturedContentRemoteDataSourceFactory(jsonServiceProvider,
                    (Factory<OnlineServicesAccessTokenProvider>) (Factory) accessTokenProviderFactory);
            // Supplies the MirovikController, which only FeaturedContentFactory takes.
            DownloadProvider downloadProvider = new DownloadProvider(component);
            // Featured content needs the JSON service and access token chain above, plus config
            // and the MirovikController adapter. PublicationsViewModelFactory then shares this
            // single cached repository.
            featuredContentProvider = DoubleCheck.provider(new FeaturedContentFactory(sessionModule, serviceAccessFactory, coreConfigProvider, downloadProvider));
            publicationsViewModelFactory = new PublicationsViewModelFactory(featuredContentProvider, prefsProvider);
            CacheProvider cacheProvider = new CacheProvider(component);
            // Takes AppSettings, the PermissionHelperWrapper returned by getWebClient(), and
            // config; only SessionInfoFactory uses it.
            NotificationPermissionProvider notificationSettings = new NotificationPermissionProvider(networkProvider, cacheProvider, coreConfigProvider);
            ThemeProvider themeProvider = new ThemeProvider(component);
            // Registered below for app.catalog4.PublicationsViewModel, a different class from the
            // imported PublicationsViewModel, so the two map keys do not clash.
            sessionInfoFactory = new SessionInfoFactory(prefsProvider, notificationSettings, networkProvider, coreConfigProvider, themeProvider, accountProvider);
            sessionProvider = new SessionProvider(prefsProvider);
            collectionViewModelFactory = new CollectionViewModelFactory(prefsProvider, coreConfigProvider);
            // Takes nine inputs; contentInfo and purchaseCoordinator go through the same raw
            // Factory cast as above to match the parameter types.
            bundlesViewModelFactory = new app.purchase.ServiceFactory(apiProvider, prefsProvider, feedProvider,
                    (Factory<AccountRepository>) (Factory) contentInfo, coreConfigProvider, providerWrapperProvider,
                    networkProvider, (Factory<PremiumCoordinator>) (Factory) purchaseCoordinator, trackingProvider);
            // Supplies the UiProviderManager, not the MirovikController, which comes from
            // DownloadProvider instead.
            MirovikProvider mirovikProvider = new MirovikProvider(component);
            configViewModelFactory = new ConfigViewModelFactory(mirovikProvider, accountProvider, loggerProvider, trackingProvider);
            serviceViewModelFactory = new ServiceViewModelFactory(accountProvider, coreConfigProvider);

            // View model factories keyed by the view model class they create
            MapProviderFactory.Builder builder = MapProviderFactory.builder(9);
            // The size hint of 9 matches the nine put calls below. A view model is made by the
            // factory registered for its exact class, so a class missing from this list has no
            // factory in the map.
            builder.put(SplashLoginViewModel.class, searchListener);
            builder.put(PaymentViewModel.class, paymentViewModelFactory);
            builder.put(PublicationsViewModel.class, publicationsViewModelFactory);
            builder.put(app.catalog4.PublicationsViewModel.class, sessionInfoFactory);
            builder.put(CollectionsViewModel.class, sessionProvider);
            builder.put(CollectionViewModel.class, collectionViewModelFactory);
            builder.put(BundlesViewModel.class, bundlesViewModelFactory);
            builder.put(ConfigViewModel.class, configViewModelFactory);
            builder.put(ServiceViewModel.class, serviceViewModelFactory);
            MapProviderFactory mapProviderFactory = builder.build();
            // Wrapping the map once more means every caller of viewModelMapProvider shares one
            // ViewModelFactoryImpl.
            viewModelMapProvider = DoubleCheck.provider(new ViewModelMapFactory(mapProviderFactory));
            // StateProvider returns a new StubBookRepository per get(); DoubleCheck caches the
            // first one, and buildServices reuses it.
            newspaperCatalogProvider = DoubleCheck.provider(new StateProvider(stateFactory));
        }

        /** Fills the ad framework of a KyM web panel from the root component. */
        public final void inject(KyMWebViewerLayout layout) {
            // Reads the advertisement framework from the root on each call, not from a cached
            // field, so each call uses whatever the root returns at that moment.
            KyMWebViewerLayout_MembersInjector.injectAdvertisementFramework(layout, coreComponent.getAdvertisementFramework());
        }

        /**
         * Builds a new MyLibraryViewModel on every call. A null catalog or ServiceManager from the
         * root throws NullPointerException. The NewspaperCatalog comes from the cached provider,
         * so every view model from one graph shares it, while each gets its own
         * BooksRepositoryWrapper.
         */
        public final MyLibraryViewModel buildServices() {
            AppComponent component = this.coreComponent;

            MyLibraryCatalog myLibraryCatalog = component.getMyLibraryCatalog();
            dagger.internal.Preconditions.checkNotNull(myLibraryCatalog);
            ServiceManager serviceManager = component.getServiceManager();
            dagger.internal.Preconditions.checkNotNull(serviceManager);
            NewspaperCatalog newspaperCatalog = newspaperCatalogProvider.get();
            BooksRepositoryWrapper booksRepositoryWrapper = new BooksRepositoryWrapper(newspaperCatalog);

            return new MyLibraryViewModel(myLibraryCatalog, serviceManager, booksRepositoryWrapper);
        }

        /**
         * Adapter pattern shared by the classes below. Each one holds the core component and reads
         * one value from it on every get(), not at construction. Most pass that value through
         * Preconditions.checkNotNull before returning it.
         */
        public static final class CoreConfigProvider implements Provider {
            public CoreConfigProvider(AppComponent component) {
                super();
                this.component = component;
            }

            /**
             * Supplies AppConfiguration; the search listener, purchase, payment, reachability,
             * featured content, notification, session info, collection, bundles and service
             * factories all take this adapter.
             */
            @Override // dagger.internal.Provider
            public final Object get() {
                AppConfiguration appConfiguration = component.getAppConfiguration();
                dagger.internal.Preconditions.checkNotNull(appConfiguration);
                return appConfiguration;
            }

            public final AppComponent component;
        }

        /**
         * Supplies AppSettings to the search, purchase, payment, notification, session info and
         * bundles wiring.
         */
        public static final class NetworkProvider implements Provider {
            public NetworkProvider(AppComponent component) {
                super();
                this.component = component;
            }

            @Override // dagger.internal.Provider
            public final Object get() {
                AppSettings appSettings = component.getAppSettings();
                dagger.internal.Preconditions.checkNotNull(appSettings);
                return appSettings;
            }

            public final AppComponent component;
        }

        /**
         * Supplies the ServiceManager, the same getter buildServices calls directly on the root.
         */
        public static final class AccountProvider implements Provider {
            public AccountProvider(AppComponent component) {
                super();
                this.component = component;
            }

            @Override // dagger.internal.Provider
            public final Object get() {
                ServiceManager serviceManager = component.getServiceManager();
                dagger.internal.Preconditions.checkNotNull(serviceManager);
                return serviceManager;
            }

            public final AppComponent component;
        }

        /**
         * Supplies the AuthPresenter; only the SearchListener uses it.
         */
        public static final class ProfileProvider implements Provider {
            public ProfileProvider(AppComponent component) {
                super();
                this.component = component;
            }

            @Override // dagger.internal.Provider
            public final Object get() {
                AuthPresenter authPresenter = component.getAuthPresenter();
                dagger.internal.Preconditions.checkNotNull(authPresenter);
                return authPresenter;
            }

            public final AppComponent component;
        }

        /**
         * Builds a new IssueRepository around the ServiceManager on each get() instead of
         * returning a root object, so two get() calls yield two repositories.
         */
        public static final class FeedProvider implements Provider {
            public FeedProvider(AppComponent component) {
                super();
                this.component = component;
            }

            @Override // dagger.internal.Provider
            public final Object get() {
                // Returned as is, with no null check, unlike most adapters here. The payment and
                // bundle view models take it as their issue repository.
                return new app.flow.IssueRepository(component.getServiceManager());
            }

            public final AppComponent component;
        }

        /**
         * Supplies the root's Context without a null check; ContentInfo and the shared data
         * factory take it.
         */
        public static final class SettingsProvider implements Provider {
            public SettingsProvider(AppComponent component) {
                super();
                this.component = component;
            }

            @Override // dagger.internal.Provider
            public final Object get() {
                return component.getContext();
            }

            public final AppComponent component;
        }

        /**
         * Supplies the RadioRequestHelper that SecondaryWrapperFactory and CombinedFactory take.
         */
        public static final class StorageProvider implements Provider {
            public StorageProvider(AppComponent component) {
                super();
                this.component = component;
            }

            @Override // dagger.internal.Provider
            public final Object get() {
                RadioRequestHelper radioRequestHelper = component.getRadioRequestHelper();
                dagger.internal.Preconditions.checkNotNull(radioRequestHelper);
                return radioRequestHelper;
            }

            public final AppComponent component;
        }

        /**
         * Supplies the StringResolver from resourcesManager() to the payment, publications,
         * session info, collections and bundles factories, and to SessionProvider.
         */
        public static final class PrefsProvider implements Provider {
            public PrefsProvider(AppComponent component) {
                super();
                this.component = component;
            }

            @Override // dagger.internal.Provider
            public final Object get() {
                StringResolver stringResolver = component.resourcesManager();
                dagger.internal.Preconditions.checkNotNull(stringResolver);
                return stringResolver;
            }

            public final AppComponent component;
        }

        /**
         * Supplies the BundleCatalog to PurchaseCoordinator and the bundles factory.
         */
        public static final class ApiProvider implements Provider {
            public ApiProvider(AppComponent component) {
                super();
                this.component = component;
            }

            @Override // dagger.internal.Provider
            public final Object get() {
                BundleCatalog bundleCatalog = component.getBundleCatalog();
                dagger.internal.Preconditions.checkNotNull(bundleCatalog);
                return bundleCatalog;
            }

            public final AppComponent component;
        }

        /**
         * Supplies the trial eligibility loader with no null check, so a null from the root
         * reaches ProviderFactory and PurchaseCoordinator as is.
         */
        public static final class ServerProvider implements Provider {
            public ServerProvider(AppComponent component) {
                super();
                this.component = component;
            }

            @Override // dagger.internal.Provider
            public final Object get() {
                return component.getTrialEligibilityLoader();
            }

            public final AppComponent component;
        }

        /**
         * Supplies the root's SessionInfo; only CombinedFactory uses it.
         */
        public static final class ReaderProvider implements Provider {
            public ReaderProvider(AppComponent component) {
                super();
                this.component = component;
            }

            @Override // dagger.internal.Provider
            public final Object get() {
                SessionInfo themeHelper = component.getSessionInfo();
                dagger.internal.Preconditions.checkNotNull(themeHelper);
                return themeHelper;
            }

            public final AppComponent component;
        }

        /**
         * Supplies the CompositeAnalyticsTracker to the payment, bundles and config view model
         * factories.
         */
        public static final class TrackingProvider implements Provider {
            public TrackingProvider(AppComponent component) {
                super();
                this.component = component;
            }

            @Override // dagger.internal.Provider
            public final Object get() {
                CompositeAnalyticsTracker compositeAnalyticsTracker = component.getCompositeAnalyticsTracker();
                dagger.internal.Preconditions.checkNotNull(compositeAnalyticsTracker);
                return compositeAnalyticsTracker;
            }

            public final AppComponent component;
        }

        /**
         * Supplies GeneralInfo to the shared data factory and the config view model factory.
         */
        public static final class LoggerProvider implements Provider {
            public LoggerProvider(AppComponent component) {
                super();
                this.component = component;
            }

            @Override // dagger.internal.Provider
            public final Object get() {
                GeneralInfo generalInfo = component.getGeneralInfo();
                dagger.internal.Preconditions.checkNotNull(generalInfo);
                return generalInfo;
            }

            public final AppComponent component;
        }

        /**
         * Declared with a type argument, unlike the other adapters, so get() returns
         * MirovikController directly.
         */
        public static final class DownloadProvider implements Provider<MirovikController> {
            public DownloadProvider(AppComponent component) {
                super();
                this.component = component;
            }

            @Override // dagger.internal.Provider
            public final MirovikController get() {
                MirovikController userProfile = component.getMirovikController();
                dagger.internal.Preconditions.checkNotNull(userProfile);
                return userProfile;
            }

            public final AppComponent component;
        }

        /**
         * Supplies the PermissionHelperWrapper that getWebClient() returns.
         */
        public static final class CacheProvider implements Provider {
            public CacheProvider(AppComponent component) {
                super();
                this.component = component;
            }

            @Override // dagger.internal.Provider
            public final Object get() {
                PermissionHelperWrapper contentCache = component.getWebClient();
                dagger.internal.Preconditions.checkNotNull(contentCache);
                return contentCache;
            }

            public final AppComponent component;
        }

        /**
         * Supplies the LibraryRepository, which only SessionInfoFactory takes.
         */
        public static final class ThemeProvider implements Provider {
            public ThemeProvider(AppComponent component) {
                super();
                this.component = component;
            }

            @Override // dagger.internal.Provider
            public final Object get() {
                LibraryRepository libraryRepository = component.getLibraryRepository();
                dagger.internal.Preconditions.checkNotNull(libraryRepository);
                return libraryRepository;
            }

            public final AppComponent component;
        }

        /**
         * Passed only to ConfigViewModelFactory.
         */
        public static final class MirovikProvider implements Provider {
            public MirovikProvider(AppComponent component) {
                super();
                this.component = component;
            }

            @Override // dagger.internal.Provider
            public final Object get() {
                // Feeds ConfigViewModel's client config repository, which is the UiProviderManager.
                app.books.catalog.UiProviderManager mirovikController = component.getUiProviderManager();
                dagger.internal.Preconditions.checkNotNull(mirovikController);
                return mirovikController;
            }

            public final AppComponent component;
        }
    }
}
