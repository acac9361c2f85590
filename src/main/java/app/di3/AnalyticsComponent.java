package app.di3;

import app.account.FactoryProvider;
import data.SearchTabletArticleHolder;

import app.catalog3.NetworkClientProvider;
import app.catalog3.ServerReachabilityChecker;
import app.catalog3.ServiceSupplier;

import modules.CacheModule;
import modules.ReaderModule;
import app.di.radio.NewspaperServiceProvider;

import alsano.AlsaNoFactory;
import alsano.AlsaNoStore;

import categories.CategoryManager;
import categories.CategoryRepository;
import categories.CategoryRepositoryFactory;

import app.callbacks.ProviderFactory;

import radioparsing.RadioResponseParser;
import app.radio.loader.RadioNewspaperRepository;

import app.config.AppConfiguration;

import app.settings.dialogs.MirovikController;

import radio.RadioRequestHelper;

import com.evsanor.pressreader.android.core.ServiceManager;
import com.evsanor.pressreader.android.core.analytics.customprofiles.AnalyticsTracker;
import com.evsanor.pressreader.android.core.analytics.customprofiles.TrackerProfileFactory;
import com.evsanor.pressreader.android.core.net.NetworkClient;

/**
 * Builds an AnalyticsComponentImpl from two modules, which get defaults when missing, and a
 * required component.
 */
public final class AnalyticsComponent {
    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        public AppComponent component;
        public ReaderModule readerModule;
        public CacheModule cacheModule;

        /**
         * Throws NullPointerException at set time if the component is null.
         */
        public final void setComponent(final ArticleInjector component) {
            component.getClass();
            this.component = component;
        }

        public final AnalyticsComponentImpl build() {
            // The modules are defaulted before the component step, so a missing component is the
            // only input build() does not fill in.
            if (readerModule == null) {
                readerModule = new ReaderModule();
            }
            if (cacheModule == null) {
                cacheModule = new CacheModule();
            }
            ce.h_2.a(AppComponent.class, this.component);
            return new AnalyticsComponentImpl(readerModule, cacheModule, component);
        }
    }

    /**
     * All providers are final and are wired in the constructor. Their order is fixed by which
     * provider reads which.
     */
    public static final class AnalyticsComponentImpl implements AnalyticsTarget {
        public final AppComponent component;
        public final ArticleCacheSupplier cacheProvider;
        public final nu.d_2<ServerReachabilityChecker> serviceSupplier;
        public final SubscriptionSupplier subscriptionProvider;
        public final nu.d_2<SearchTabletArticleHolder> userProfileProvider;
        public final nu.d_2<RadioResponseParser> articleListProvider;
        public final nu.d_2<RadioNewspaperRepository> networkRequests;
        public final nu.d_2<AlsaNoStore> favoritesProvider;
        public final nu.d_2<AnalyticsTracker> customProfileProvider;
        public final nu.d_2<CategoryRepository> categoryRepository;

        public AnalyticsComponentImpl(
                final ReaderModule readerModule,
                final CacheModule cacheModule,
                final AppComponent component
        ) {
            this.component = component;
            final ContextSupplier contextSupplier = new ContextSupplier(component);
            // Uses only the context, so it has no ordering dependency on the fields below.
            this.customProfileProvider = nu.b_2.b(new TrackerProfileFactory(contextSupplier));
            // Must be assigned before the next line reads it. Java rejects reading a blank final
            // field before it is assigned.
            this.subscriptionProvider = new SubscriptionSupplier(component);
            this.serviceSupplier = nu.b_2.b(new ServiceSupplier(this.subscriptionProvider));
            final CoreSupplier coreSupplier = new CoreSupplier(component);
            // Built from serviceSupplier, which is assigned above. The result feeds both
            // categoryRepository and networkClientProvider below.
            this.userProfileProvider = nu.b_2.b(new FactoryProvider(
                    serviceSupplier,
                    coreSupplier
            ));
            // Despite the name, this returns the component's MirovikController.
            final UserProfileSupplier userProfileSupplier = new UserProfileSupplier(component);
            final CategorySupplier categorySupplier = new CategorySupplier(component);
            // Argument order follows CategoryRepositoryFactory's parameters. subscriptionProvider
            // is passed here a second time after its use by ServiceSupplier.
            this.categoryRepository = nu.b_2.b(new CategoryRepositoryFactory(
                    userProfileProvider,
                    userProfileSupplier,
                    subscriptionProvider,
                    categorySupplier
            ));
            // Wraps userProfileProvider, so it must come after that field is assigned.
            final NetworkClientProvider networkClientProvider = new NetworkClientProvider(userProfileProvider);
            // This is an unchecked cast through the raw type, so a wrong element type surfaces as
            // ClassCastException only when a value is used, not here.
            this.favoritesProvider = nu.b_2.b(new AlsaNoFactory((tv.a_2<NetworkClient>) (tv.a_2) networkClientProvider));
            // Assigned here because ProviderFactory below reads it.
            this.cacheProvider = new ArticleCacheSupplier(component);
            // cacheModule's only use in this component.
            this.articleListProvider = nu.b_2.b(new NewspaperServiceProvider(cacheModule));
            // readerModule's only use. It also needs cacheProvider and articleListProvider, so it
            // must stay last.
            this.networkRequests = nu.b_2.b(new ProviderFactory(
                    readerModule,
                    cacheProvider,
                    articleListProvider
            ));
        }

        /**
         * Despite the name, this returns RadioRequestHelper and looks it up on every get().
         */
        public static final class ArticleCacheSupplier implements nu.d_2 {
            public final AppComponent component;

            public ArticleCacheSupplier(final AppComponent component) {
                this.component = component;
            }

            @Override
            public final Object get() {
                RadioRequestHelper object = this.component.getRadioRequestHelper();
                ce.h_2.d(object);
                return object;
            }
        }

        public static final class CategorySupplier implements nu.d_2 {
            public final AppComponent component;

            public CategorySupplier(final AppComponent component) {
                this.component = component;
            }

            @Override
            public final Object get() {
                CategoryManager object = this.component.getCategoryManager();
                ce.h_2.d(object);
                return object;
            }
        }

        /**
         * The only supplier here that returns its value without the ce.h_2.d step.
         */
        public static final class ContextSupplier implements nu.d_2 {
            public final AppComponent component;

            public ContextSupplier(final AppComponent component) {
                this.component = component;
            }

            @Override
            public final Object get() {
                return this.component.getContext();
            }
        }

        public static final class CoreSupplier implements nu.d_2 {
            public final AppComponent component;

            public CoreSupplier(final AppComponent component) {
                this.component = component;
            }

            @Override
            public final Object get() {
                ServiceManager manager = this.component.getServiceManager();
                ce.h_2.d(manager);
                return manager;
            }
        }

        /**
         * Despite the name, this returns AppConfiguration.
         */
        public static final class SubscriptionSupplier implements nu.d_2 {
            public final AppComponent component;

            public SubscriptionSupplier(final AppComponent component) {
                this.component = component;
            }

            @Override
            public final Object get() {
                AppConfiguration object = this.component.getAppConfiguration();
                ce.h_2.d(object);
                return object;
            }
        }

        public static final class UserProfileSupplier implements nu.d_2 {
            public final AppComponent component;

            public UserProfileSupplier(final AppComponent component) {
                this.component = component;
            }

            @Override
            public final Object get() {
                MirovikController object = this.component.getMirovikController();
                ce.h_2.d(object);
                return object;
            }
        }
    }
}
