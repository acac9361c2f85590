/*
 * Builds the dependency graph of analytics and category services from an app-wide component. The
 * Builder takes the component, gives each RadioModule slot its own new instance when none is set,
 * checks that the component is present, then constructs AnalyticsComponentImpl. The impl
 * constructor wraps single AppComponent accessors in small adapter factories and feeds them into
 * library factories. Most results are wrapped in DoubleCheck, so each is created on first use and
 * then reused by that impl. Providers are built in dependency order because later factories take
 * earlier ones as constructor arguments.
 */
package app.di3;

import app.account.FactoryProvider;
import app.account.ServiceReachability;

import app.catalog3.NetworkClientProvider;
import app.catalog3.ServerReachabilityChecker;
import app.catalog3.ServiceSupplier;

import app.di.radio.RadioModule;
import app.di.radio.RadioModule;
import app.di.radio.NewspaperServiceProvider;

import alsano.AlsaNoFactory;
import alsano.AlsaNoStore;

import categories.CategoryManager;
import categories.CategoryRepository;
import categories.CategoryRepositoryFactory;

import app.callbacks.ProviderFactory;

import app.radio.loader.RadioResponseParser;
import app.radio.loader.RadioNewspaperRepository;

import app.config.AppConfiguration;

import app.settings.dialogs.MirovikController;

import radio.RadioRequestHelper;

import com.evsanor.pressreader.android.core.ServiceManager;
import com.evsanor.pressreader.android.core.analytics.customprofiles.AnalyticsTracker;
import com.evsanor.pressreader.android.core.analytics.customprofiles.TrackerProfileFactory;
import com.evsanor.pressreader.android.core.net.NetworkClient;

public final class AnalyticsComponent {
    /**
     * Each call returns a separate Builder, so components built from different builders share no
     * cached instances.
     */
    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        /**
         * Typed as AppComponent although setComponent accepts only the ArticleInjector subtype;
         * only AppComponent accessors are used after that.
         */
        public AppComponent component;
        /**
         * Both module fields are public and may be preset; build() fills any null one with a new
         * RadioModule, so by default reader and cache are distinct instances.
         */
        public RadioModule readerModule;
        public RadioModule cacheModule;

        public final Builder setComponent(final ArticleInjector component) {
            // getClass() serves as a null check: a null argument throws NullPointerException here
            // rather than failing later in build().
            component.getClass();
            this.component = component;
            return this;
        }

        public final AnalyticsComponentImpl build() {
            if (readerModule == null) {
                readerModule = new RadioModule();
            }
            if (cacheModule == null) {
                cacheModule = new RadioModule();
            }
            // Throws IllegalStateException if setComponent was never called; the module defaults
            // above cannot fail.
            dagger.internal.Preconditions.checkBuilderRequirement(this.component, AppComponent.class);
            return new AnalyticsComponentImpl(readerModule, cacheModule, component);
        }
    }

    /**
     * Every provider is a final field, so the graph is fixed once the constructor returns. The
     * DoubleCheck-wrapped fields hand out one shared instance per impl, while subscriptionProvider
     * and cacheProvider ask the component again on each get().
     */
    public static final class AnalyticsComponentImpl implements AnalyticsComponentHolder {
        public final AppComponent component;
        public final ArticleCacheSupplier cacheProvider;
        public final dagger.internal.Provider<ServerReachabilityChecker> serviceSupplier;
        public final SubscriptionSupplier subscriptionProvider;
        public final dagger.internal.Provider<ServiceReachability> userProfileProvider;
        public final dagger.internal.Provider<RadioResponseParser> articleListProvider;
        public final dagger.internal.Provider<RadioNewspaperRepository> networkRequests;
        public final dagger.internal.Provider<AlsaNoStore> favoritesProvider;
        public final dagger.internal.Provider<AnalyticsTracker> customProfileProvider;
        public final dagger.internal.Provider<CategoryRepository> categoryRepository;

        public AnalyticsComponentImpl(
                final RadioModule readerModule,
                final RadioModule cacheModule,
                final AppComponent component
        ) {
            this.component = component;
            // The adapters kept as locals are only inputs to other factories and are not exposed.
            final ContextSupplier contextSupplier = new ContextSupplier(component);
            // Depends only on the context, so the tracker is created on the first get() and reused
            // after that.
            this.customProfileProvider = dagger.internal.DoubleCheck.provider(new TrackerProfileFactory(contextSupplier));
            // Must exist before serviceSupplier, which takes it; it stays unwrapped, so each get()
            // reads AppConfiguration from the component again.
            this.subscriptionProvider = new SubscriptionSupplier(component);
            this.serviceSupplier = dagger.internal.DoubleCheck.provider(new ServiceSupplier(this.subscriptionProvider));
            final CoreSupplier coreSupplier = new CoreSupplier(component);
            // Combines the cached serviceSupplier with the ServiceManager adapter;
            // categoryRepository and networkClientProvider below both take this field, so it has
            // to be assigned first.
            this.userProfileProvider = dagger.internal.DoubleCheck.provider(new FactoryProvider(
                    serviceSupplier,
                    coreSupplier
            ));
            // Despite the name, this returns the component's MirovikController.
            final UserProfileSupplier userProfileSupplier = new UserProfileSupplier(component);
            final CategorySupplier categorySupplier = new CategorySupplier(component);
            // Takes four inputs: the cached userProfileProvider plus three uncached adapters,
            // which are read anew whenever the factory calls them.
            this.categoryRepository = dagger.internal.DoubleCheck.provider(new CategoryRepositoryFactory(
                    userProfileProvider,
                    userProfileSupplier,
                    subscriptionProvider,
                    categorySupplier
            ));
            final NetworkClientProvider networkClientProvider = new NetworkClientProvider(userProfileProvider);
            // The cast through the raw Provider type is unchecked, so the compiler does not verify
            // that this provider yields a NetworkClient.
            this.favoritesProvider = dagger.internal.DoubleCheck.provider(new AlsaNoFactory((javax.inject.Provider<NetworkClient>) (javax.inject.Provider) networkClientProvider));
            this.cacheProvider = new ArticleCacheSupplier(component);
            // Uses only cacheModule; readerModule goes to networkRequests below.
            this.articleListProvider = dagger.internal.DoubleCheck.provider(new NewspaperServiceProvider(cacheModule));
            // ProviderFactory receives readerModule together with cacheProvider and
            // articleListProvider, so both of those must already be assigned; the raw Factory cast
            // lets it be passed to DoubleCheck.
            this.networkRequests = dagger.internal.DoubleCheck.provider((dagger.internal.Factory) new ProviderFactory(
                    readerModule,
                    cacheProvider,
                    articleListProvider
            ));
        }

        /**
         * Each adapter below calls its AppComponent accessor on every get() and caches nothing;
         * the checked ones throw NullPointerException if the component returns null.
         */
        public static final class ArticleCacheSupplier implements dagger.internal.Factory {
            public final AppComponent component;

            public ArticleCacheSupplier(final AppComponent component) {
                this.component = component;
            }

            @Override
            public final Object get() {
                RadioRequestHelper object = this.component.getRadioRequestHelper();
                dagger.internal.Preconditions.checkNotNullFromComponent(object);
                return object;
            }
        }

        public static final class CategorySupplier implements dagger.internal.Factory {
            public final AppComponent component;

            public CategorySupplier(final AppComponent component) {
                this.component = component;
            }

            @Override
            public final Object get() {
                CategoryManager object = this.component.getCategoryManager();
                dagger.internal.Preconditions.checkNotNullFromComponent(object);
                return object;
            }
        }

        /**
         * The only supplier here that returns its value without the dagger.internal.Preconditions.d step.
         */
        public static final class ContextSupplier implements dagger.internal.Factory {
            public final AppComponent component;

            public ContextSupplier(final AppComponent component) {
                this.component = component;
            }

            @Override
            public final Object get() {
                return this.component.getContext();
            }
        }

        public static final class CoreSupplier implements dagger.internal.Factory {
            public final AppComponent component;

            public CoreSupplier(final AppComponent component) {
                this.component = component;
            }

            @Override
            public final Object get() {
                ServiceManager manager = this.component.getServiceManager();
                dagger.internal.Preconditions.checkNotNullFromComponent(manager);
                return manager;
            }
        }

        public static final class SubscriptionSupplier implements dagger.internal.Factory {
            public final AppComponent component;

            public SubscriptionSupplier(final AppComponent component) {
                this.component = component;
            }

            @Override
            public final Object get() {
                AppConfiguration object = this.component.getAppConfiguration();
                dagger.internal.Preconditions.checkNotNullFromComponent(object);
                return object;
            }
        }

        public static final class UserProfileSupplier implements dagger.internal.Factory {
            public final AppComponent component;

            public UserProfileSupplier(final AppComponent component) {
                this.component = component;
            }

            @Override
            public final Object get() {
                MirovikController object = this.component.getMirovikController();
                dagger.internal.Preconditions.checkNotNullFromComponent(object);
                return object;
            }
        }
    }
}
