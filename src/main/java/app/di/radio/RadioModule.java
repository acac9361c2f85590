/*
 * Assembles the radio dependency graph: the Builder collects a feed view holder factory, two
 * RadioModule instances and the app component, and RadioComponent wires providers from them.
 * Nested component-backed providers fetch context, service manager, analytics tracker, request
 * helper and configuration from the app component on each get. The radio view model provider is
 * registered under RadioViewModel.class in a one-entry map that feeds a memoized view model
 * factory. Parser, repository and exception logger providers are memoized with DoubleCheck, so
 * each component yields one instance of each, and the repository receives the memoized parser.
 */
package app.di.radio;

import java.util.AbstractMap;
import java.util.LinkedHashMap;
import java.util.Objects;

import analytics.CompositeAnalyticsTracker;
import app.articlepreview.FeedViewHolderFactory;
import app.config.AppConfiguration;
import app.crashreporting.CrashlyticsExceptionLogger;
import app.crashreporting.ItemProviderFactory;
import app.di3.AppComponent;
import app.di3.ArticleInjector;
import app.di3.ViewModelFactoryImpl;
import app.di3.ViewModelMapFactory;
import app.radio.loader.RadioNewspaperRepository;
import app.radio.loader.RadioResponseParser;
import app.callbacks.ProviderFactory;
import app.radio.viewmodel.RadioViewModelProvider;
import radio.RadioRequestHelper;
import com.evsanor.pressreader.android.core.ServiceManager;
import com.evsanor.pressreader.android.radio.v2.ui.RadioViewModel;
import dagger.internal.DaggerCollections;

/**
 * Builds the radio component from its modules and the application component.
 */
public final class RadioModule {
    /**
     * Each call returns a new Builder with all fields unset.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Mutable and not reused safely across builds: build writes the defaults it creates back into
     * these fields.
     */
    public static final class Builder {
        public FeedViewHolderFactory feedViewHolderFactory;
        public RadioModule radioParserModule;
        public RadioModule radioRepositoryModule;
        public AppComponent appComponent;

        /**
         * Unset factory, parser and repository modules each get a new default instance. The app
         * component has no default and goes to dagger.internal.Preconditions.a with its class before construction, so set
         * it first.
         */
        public final RadioComponent build() {
            // Defaults are written into the builder fields, so a second build reuses the same
            // default instances.
            if (this.feedViewHolderFactory == null) {
                this.feedViewHolderFactory = new FeedViewHolderFactory();
            }
            // Parser and repository modules get two separate RadioModule instances, each passed to
            // its own provider.
            if (this.radioParserModule == null) {
                this.radioParserModule = new RadioModule();
            }
            if (this.radioRepositoryModule == null) {
                this.radioRepositoryModule = new RadioModule();
            }
            // Dagger's checkBuilderRequirement throws IllegalStateException naming AppComponent
            // when it is still null; the other three fields can no longer be null by this point.
            dagger.internal.Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
            return new RadioComponent(this.feedViewHolderFactory, this.radioParserModule, this.radioRepositoryModule, this.appComponent);
        }

        /**
         * Rejects null immediately with NullPointerException, so a missing component surfaces here
         * rather than at build.
         */
        public final Builder setAppComponent(ArticleInjector appComponent) {
            Objects.requireNonNull(appComponent);
            this.appComponent = appComponent;
            return this;
        }

        /**
         * No null check here; a null value is replaced by a default in build.
         */
        public final Builder setFeedViewHolderFactory(FeedViewHolderFactory feedViewHolderFactory) {
            this.feedViewHolderFactory = feedViewHolderFactory;
            return this;
        }
    }

    /**
     * Implements RadioComponentProvider so it can be stored through RadioComponentHolder.set.
     */
    public static final class RadioComponent implements RadioComponentProvider {
        public final FeedViewHolderFactory feedViewHolderFactory;
        public final AppComponent appComponent;
        public final RadioViewModelProvider radioViewModelProvider;
        public final dagger.internal.Provider<ViewModelFactoryImpl> viewModelFactoryProvider;
        public final RadioRequestHelperProvider radioRequestHelperProvider;
        public final dagger.internal.Provider<RadioResponseParser> radioResponseParserProvider;
        public final dagger.internal.Provider<RadioNewspaperRepository> radioNewspaperRepositoryProvider;
        public final dagger.internal.Provider<CrashlyticsExceptionLogger> exceptionLoggerProvider;

        public RadioComponent(FeedViewHolderFactory feedViewHolderFactory, RadioModule radioParserModule, RadioModule radioRepositoryModule, AppComponent appComponent) {
            this.feedViewHolderFactory = feedViewHolderFactory;
            this.appComponent = appComponent;
            // Local providers built here are only passed into other providers and are not kept as
            // fields.
            AppContextProvider contextProvider = new AppContextProvider(appComponent);
            // Combines the feed view holder factory with the context provider; it is handed to the
            // view model provider.
            MediaSessionControllerProvider radioFeedProvider = new MediaSessionControllerProvider(feedViewHolderFactory, contextProvider);
            ServiceManagerProvider serviceManagerProvider = new ServiceManagerProvider(appComponent);
            RadioServiceProvider radioServiceProvider = new RadioServiceProvider(feedViewHolderFactory);
            AnalyticsTrackerProvider analyticsTrackerProvider = new AnalyticsTrackerProvider(appComponent);
            // The view model provider is used directly. The factory, parser, repository and logger
            // providers are instead wrapped by dagger.internal.DoubleCheck.b.
            this.radioViewModelProvider = new RadioViewModelProvider(radioFeedProvider, serviceManagerProvider, radioServiceProvider, analyticsTrackerProvider);
            // Dagger's map helper presizes a LinkedHashMap for the single RadioViewModel entry.
            AbstractMap map = DaggerCollections.newLinkedHashMapWithExpectedSize(1);
            RadioViewModelProvider viewModelProvider = this.radioViewModelProvider;
            // Throws NullPointerException with the message "provider" if the view model provider
            // is null; it was assigned just above.
            dagger.internal.Preconditions.checkNotNull(viewModelProvider, "provider");
            map.put(RadioViewModel.class, viewModelProvider);
            // InstanceFactory returns this same map on every get, so the view model factory always
            // sees the one registered entry.
            dagger.internal.Factory mapProvider = dagger.internal.InstanceFactory.create(map);
            // The view model factory is built once per component on first get and then shared.
            this.viewModelFactoryProvider = dagger.internal.DoubleCheck.provider(new ViewModelMapFactory(mapProvider));
            // Left unwrapped: every get queries the app component again for the request helper.
            this.radioRequestHelperProvider = new RadioRequestHelperProvider(appComponent);
            // Memoized, so the repository and any other consumer share one parser per component.
            this.radioResponseParserProvider = dagger.internal.DoubleCheck.provider(new NewspaperServiceProvider(radioParserModule));
            // The repository depends on the memoized parser provider, so it is constructed only
            // after that field is assigned above.
            this.radioNewspaperRepositoryProvider = dagger.internal.DoubleCheck.provider((dagger.internal.Factory) new ProviderFactory(radioRepositoryModule, this.radioRequestHelperProvider, this.radioResponseParserProvider));
            AppConfigurationProvider appConfigurationProvider = new AppConfigurationProvider(appComponent);
            // The configuration provider is local; only the memoized logger provider keeps a
            // reference to it.
            this.exceptionLoggerProvider = dagger.internal.DoubleCheck.provider(new ItemProviderFactory(appConfigurationProvider));
        }

        /**
         * Each get forwards the app component's context.
         */
        public static final class AppContextProvider implements dagger.internal.Factory {
            public final AppComponent appComponent;

            public AppContextProvider(AppComponent appComponent) {
                this.appComponent = appComponent;
            }

            @Override
            public final Object get() {
                // Returned as is, without the non-null check that the other component-backed
                // providers apply.
                return appComponent.getContext();
            }
        }

        /**
         * Each get asks the app component again and passes the result to dagger.internal.Preconditions.d before returning
         * it. The tracker, request helper and configuration providers below follow the same
         * pattern.
         */
        public static final class ServiceManagerProvider implements dagger.internal.Factory {
            public final AppComponent appComponent;

            public ServiceManagerProvider(AppComponent appComponent) {
                this.appComponent = appComponent;
            }

            @Override
            public final Object get() {
                ServiceManager serviceManager = appComponent.getServiceManager();
                dagger.internal.Preconditions.checkNotNullFromComponent(serviceManager);
                return serviceManager;
            }
        }

        /**
         * Returns the app component's composite analytics tracker after a non-null check.
         */
        public static final class AnalyticsTrackerProvider implements dagger.internal.Factory {
            public final AppComponent appComponent;

            public AnalyticsTrackerProvider(AppComponent appComponent) {
                this.appComponent = appComponent;
            }

            @Override
            public final Object get() {
                CompositeAnalyticsTracker tracker = appComponent.getCompositeAnalyticsTracker();
                dagger.internal.Preconditions.checkNotNullFromComponent(tracker);
                return tracker;
            }
        }

        /**
         * Returns the app component's radio request helper after a non-null check.
         */
        public static final class RadioRequestHelperProvider implements dagger.internal.Factory {
            public final AppComponent appComponent;

            public RadioRequestHelperProvider(AppComponent appComponent) {
                this.appComponent = appComponent;
            }

            @Override
            public final Object get() {
                RadioRequestHelper helper = appComponent.getRadioRequestHelper();
                dagger.internal.Preconditions.checkNotNullFromComponent(helper);
                return helper;
            }
        }

        /**
         * Returns the app component's app configuration after a non-null check.
         */
        public static final class AppConfigurationProvider implements dagger.internal.Factory {
            public final AppComponent appComponent;

            public AppConfigurationProvider(AppComponent appComponent) {
                this.appComponent = appComponent;
            }

            @Override
            public final Object get() {
                AppConfiguration configuration = appComponent.getAppConfiguration();
                dagger.internal.Preconditions.checkNotNullFromComponent(configuration);
                return configuration;
            }
        }
    }
}
