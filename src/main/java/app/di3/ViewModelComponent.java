/*
 * Wires view-model factories from an app-wide component and exposes them through one cached
 * ViewModelFactoryImpl. Builder.build() does all the work: it defaults the CatalogPresenter
 * module, checks the component, creates an empty ViewModelComponentImpl and fills its public
 * fields with factories built on adapters that each read one AppComponent accessor. It then maps
 * seven view-model classes to their factories and wraps a ViewModelMapFactory over that map in
 * DoubleCheck. The impl's inject method reads that cached factory, so only an impl returned by
 * build() is ready to inject.
 */
package app.di3;

import java.util.AbstractMap;
import java.util.LinkedHashMap;

import com.evsanor.pressreader.android.core.ServiceManager;
import com.evsanor.pressreader.android.devicemanagement.DeviceManagementViewModel;
import com.evsanor.pressreader.android.fragment.ArticleDetailsViewModel;
import com.evsanor.pressreader.android.ui.about.AboutViewModel;

import articledetails.FragmentFactory;

import app.config.AppConfiguration;
import app.config.GeneralInfo;

import data.ResourcesManager;

import app.crashreporting.ErrorHandler;

import comments.CommentsFactory;
import comments.CommentsViewModel;

import about.AboutFactory;

import summary.SummaryFactory;
import summary.SummaryViewModel;

import subscriptions.SubscriptionFactory;
import app.subscriptions.SubscriptionViewModel;

import billing.BillingFactory;
import billing.BillingViewModel;

public final class ViewModelComponent {
    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Holds the component and the optional module until build(); module is public and may be
     * preset.
     */
    public static final class Builder {
        public AppComponent component;
        public CatalogPresenter module;

        public final Builder setComponent(final ArticleInjector articleInjector) {
            // getClass() acts as a null check, so a null argument throws NullPointerException at
            // once.
            articleInjector.getClass();
            this.component = articleInjector;
            return this;
        }

        public final ViewModelComponentImpl build() {
            // Only the device-management provider receives this module.
            if (module == null) {
                module = new CatalogPresenter();
            }
            // Throws IllegalStateException if setComponent was never called.
            dagger.internal.Preconditions.checkBuilderRequirement(this.component, AppComponent.class);
            CatalogPresenter catalogPresenter = module;
            AppComponent appComponent = component;
            // The impl has no constructor arguments; its fields stay null until the assignments
            // below, which is why the map steps come after them.
            ViewModelComponentImpl impl = new ViewModelComponentImpl();
            ViewModelComponentImpl.ContextProvider contextProvider = new ViewModelComponentImpl.ContextProvider(appComponent);
            impl.deviceManagementProvider = new MediaItem(catalogPresenter, contextProvider);
            ViewModelComponentImpl.AnalyticsProvider analyticsProvider = new ViewModelComponentImpl.AnalyticsProvider(appComponent);
            ViewModelComponentImpl.CoreServicesProvider coreServicesProvider = new ViewModelComponentImpl.CoreServicesProvider(appComponent);
            // coreServicesProvider is shared with the comments factory below; it caches nothing,
            // so each use reaches the component again.
            impl.fragmentProvider = new FragmentFactory(analyticsProvider, coreServicesProvider);
            ViewModelComponentImpl.NetworkProvider networkProvider = new ViewModelComponentImpl.NetworkProvider(appComponent);
            impl.settingsProvider = new SubscriptionFactory(networkProvider);
            ViewModelComponentImpl.ConfigProvider configProvider = new ViewModelComponentImpl.ConfigProvider(appComponent);
            ViewModelComponentImpl.SubscriptionProvider subscriptionProvider = new ViewModelComponentImpl.SubscriptionProvider(appComponent);
            impl.aboutProvider = new AboutFactory(configProvider, subscriptionProvider);
            impl.commentsProvider = new CommentsFactory(coreServicesProvider);
            // Maps each view model class to the provider that creates it
            // LinkedHashMap keeps insertion order. A second put for the same class would replace
            // the earlier provider.
            AbstractMap map = dagger.internal.DaggerCollections.newLinkedHashMapWithExpectedSize(7);
            // checkNotNull throws NullPointerException with the message "provider" if a field were
            // read before being assigned.
            MediaItem deviceManagementProvider = impl.deviceManagementProvider;
            dagger.internal.Preconditions.checkNotNull(deviceManagementProvider, "provider");
            map.put(DeviceManagementViewModel.class, deviceManagementProvider);
            FragmentFactory fragmentProvider = impl.fragmentProvider;
            dagger.internal.Preconditions.checkNotNull(fragmentProvider, "provider");
            map.put(ArticleDetailsViewModel.class, fragmentProvider);
            SubscriptionFactory settingsProvider = impl.settingsProvider;
            dagger.internal.Preconditions.checkNotNull(settingsProvider, "provider");
            map.put(SubscriptionViewModel.class, settingsProvider);
            // Summary and billing use shared Holder.INSTANCE factories that take nothing from the
            // component, so they need no null check.
            map.put(SummaryViewModel.class, SummaryFactory.Holder.INSTANCE);
            AboutFactory aboutProvider = impl.aboutProvider;
            dagger.internal.Preconditions.checkNotNull(aboutProvider, "provider");
            map.put(AboutViewModel.class, aboutProvider);
            map.put(BillingViewModel.class, BillingFactory.Holder.INSTANCE);
            CommentsFactory commentsProvider = impl.commentsProvider;
            dagger.internal.Preconditions.checkNotNull(commentsProvider, "provider");
            map.put(CommentsViewModel.class, commentsProvider);
            // InstanceFactory hands back this same map object on every get().
            dagger.internal.Factory providerMap = dagger.internal.InstanceFactory.create(map);
            // DoubleCheck builds the ViewModelFactoryImpl on first get() and returns that one
            // instance to every later inject call on this impl.
            impl.viewModelFactory = dagger.internal.DoubleCheck.provider(new ViewModelMapFactory(providerMap));
            return impl;
        }
    }

    /**
     * Fields are public and mutable because Builder assigns them after construction.
     */
    public static final class ViewModelComponentImpl implements ViewModelTarget {
        public FragmentFactory fragmentProvider;
        public AboutFactory aboutProvider;
        public CommentsFactory commentsProvider;
        public MediaItem deviceManagementProvider;
        public dagger.internal.Provider<ViewModelFactoryImpl> viewModelFactory;
        public SubscriptionFactory settingsProvider;

        @Override
        public void inject(final com.evsanor.pressreader.android.devicemanagement.DeviceManagementFragment fragment) {
            // Requires viewModelFactory to be set; on an impl not filled by Builder it is null and
            // this throws NullPointerException.
            fragment.setViewModelProvider(viewModelFactory.get());
        }

        /**
         * Supplies the component's ErrorHandler to FragmentFactory, whose result is mapped to
         * ArticleDetailsViewModel.
         */
        public static final class AnalyticsProvider implements dagger.internal.Factory {
            public final AppComponent component;

            public AnalyticsProvider(final AppComponent component) {
                this.component = component;
            }

            @Override
            public final Object get() {
                // The result goes through dagger.internal.Preconditions.d before it is returned; the same holds for the
                // sibling providers except ContextProvider.
                final ErrorHandler errorHandler = component.getErrorHandler();
                dagger.internal.Preconditions.checkNotNullFromComponent(errorHandler);
                return errorHandler;
            }
        }

        /**
         * Supplies GeneralInfo to AboutFactory, paired with SubscriptionProvider's
         * AppConfiguration.
         */
        public static final class ConfigProvider implements dagger.internal.Factory {
            public final AppComponent component;

            public ConfigProvider(final AppComponent component) {
                this.component = component;
            }

            @Override
            public final Object get() {
                GeneralInfo generalInfo = this.component.getGeneralInfo();
                dagger.internal.Preconditions.checkNotNullFromComponent(generalInfo);
                return generalInfo;
            }
        }

        /**
         * The only provider here that returns its component value without the dagger.internal.Preconditions.d step.
         */
        public static final class ContextProvider implements dagger.internal.Factory {
            public final AppComponent component;

            public ContextProvider(final AppComponent component) {
                this.component = component;
            }

            @Override
            public final Object get() {
                // Feeds only the device-management provider.
                return this.component.getContext();
            }
        }

        /**
         * Shared by FragmentFactory and CommentsFactory; each get() calls the component.
         */
        public static final class CoreServicesProvider implements dagger.internal.Factory {
            public final AppComponent component;

            public CoreServicesProvider(final AppComponent component) {
                this.component = component;
            }

            @Override
            public final Object get() {
                ServiceManager manager = component.getServiceManager();
                dagger.internal.Preconditions.checkNotNullFromComponent(manager);
                return manager;
            }
        }

        /**
         * Supplies the component's ResourcesManager to SubscriptionFactory, whose result is mapped
         * to SubscriptionViewModel.
         */
        public static final class NetworkProvider implements dagger.internal.Factory {
            public final AppComponent component;

            public NetworkProvider(final AppComponent component) {
                this.component = component;
            }

            @Override
            public final Object get() {
                final ResourcesManager object = this.component.getResourcesManager();
                dagger.internal.Preconditions.checkNotNullFromComponent(object);
                return object;
            }
        }

        /**
         * Supplies AppConfiguration as the second input of AboutFactory.
         */
        public static final class SubscriptionProvider implements dagger.internal.Factory {
            public final AppComponent component;

            public SubscriptionProvider(final AppComponent component) {
                this.component = component;
            }

            @Override
            public final Object get() {
                AppConfiguration object = this.component.getAppConfiguration();
                dagger.internal.Preconditions.checkNotNullFromComponent(object);
                return object;
            }
        }
    }
}
