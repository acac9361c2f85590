/*
 * Builds the same seven-entry map of view-model factories as ViewModelComponent, but from the
 * component alone: there is no module, and all wiring happens in the impl constructor into final
 * fields. The device-management entry uses a DeviceManagementProvider fed only by the context
 * adapter. Each adapter calls one AppComponent accessor per get(). Only the final
 * ViewModelFactoryImpl is cached through DoubleCheck, so every reader of viewModelFactory receives
 * the same instance.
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

import devices.DeviceManagementProvider;

import comments.CommentsFactory;
import comments.CommentsViewModel;

import about.AboutFactory;

import summary.SummaryFactory;
import summary.SummaryViewModel;

import subscriptions.SubscriptionFactory;
import app.subscriptions.SubscriptionViewModel;

import billing.BillingFactory;
import billing.BillingViewModel;

public final class ViewModelComponentLite {
    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        public AppComponent component;

        public final Builder setComponent(final ArticleInjector articleInjector) {
            // getClass() acts as a null check, so a null argument fails here with
            // NullPointerException.
            articleInjector.getClass();
            this.component = articleInjector;
            return this;
        }

        public final ViewModelComponentLiteImpl build() {
            // The component is the only requirement; a missing one throws IllegalStateException.
            dagger.internal.Preconditions.checkBuilderRequirement(this.component, AppComponent.class);
            return new ViewModelComponentLiteImpl(component);
        }
    }

    /**
     * All fields are final and assigned in the constructor, so the graph cannot change after
     * construction.
     */
    public static final class ViewModelComponentLiteImpl implements ViewModelComponentHolder {
        public final AppComponent component;
        public final FragmentFactory fragmentProvider;
        public final AboutFactory aboutProvider;
        public final CommentsFactory commentsProvider;
        public final DeviceManagementProvider deviceManagementProvider;
        public final dagger.internal.Provider<ViewModelFactoryImpl> viewModelFactory;
        public final SubscriptionFactory settingsProvider;

        public ViewModelComponentLiteImpl(final AppComponent component) {
            this.component = component;
            // The context adapter feeds only the device-management provider.
            ContextProvider contextProvider = new ContextProvider(component);
            this.deviceManagementProvider = new DeviceManagementProvider(contextProvider);
            AnalyticsProvider analyticsProvider = new AnalyticsProvider(component);
            // Shared by the fragment and comments factories; it caches nothing.
            CoreServicesProvider coreServicesProvider = new CoreServicesProvider(component);
            this.fragmentProvider = new FragmentFactory(analyticsProvider, coreServicesProvider);
            NetworkProvider networkProvider = new NetworkProvider(component);
            this.settingsProvider = new SubscriptionFactory(networkProvider);
            ConfigProvider configProvider = new ConfigProvider(component);
            SubscriptionProvider subscriptionProvider = new SubscriptionProvider(component);
            this.aboutProvider = new AboutFactory(configProvider, subscriptionProvider);
            // Every factory field is assigned before the map is filled below.
            this.commentsProvider = new CommentsFactory(coreServicesProvider);
            // Maps each view model class to the provider that creates it
            AbstractMap map = dagger.internal.DaggerCollections.newLinkedHashMapWithExpectedSize(7);
            DeviceManagementProvider deviceManagement = this.deviceManagementProvider;
            // Reading this.deviceManagementProvider before its assignment would yield null, so
            // moving the map steps above the assignments would make these checks throw
            // NullPointerException.
            dagger.internal.Preconditions.checkNotNull(deviceManagement, "provider");
            map.put(DeviceManagementViewModel.class, deviceManagement);
            FragmentFactory fragment = this.fragmentProvider;
            dagger.internal.Preconditions.checkNotNull(fragment, "provider");
            map.put(ArticleDetailsViewModel.class, fragment);
            SubscriptionFactory settings = this.settingsProvider;
            dagger.internal.Preconditions.checkNotNull(settings, "provider");
            map.put(SubscriptionViewModel.class, settings);
            // The summary and billing entries are shared Holder.INSTANCE factories built without
            // the component.
            map.put(SummaryViewModel.class, SummaryFactory.Holder.INSTANCE);
            AboutFactory about = this.aboutProvider;
            dagger.internal.Preconditions.checkNotNull(about, "provider");
            map.put(AboutViewModel.class, about);
            map.put(BillingViewModel.class, BillingFactory.Holder.INSTANCE);
            CommentsFactory comments = this.commentsProvider;
            dagger.internal.Preconditions.checkNotNull(comments, "provider");
            map.put(CommentsViewModel.class, comments);
            // InstanceFactory returns this same map on every get().
            dagger.internal.Factory providerMap = dagger.internal.InstanceFactory.create(map);
            // Exposed through the public viewModelFactory field; the first get() builds the
            // ViewModelFactoryImpl and later calls return it.
            this.viewModelFactory = dagger.internal.DoubleCheck.provider(new ViewModelMapFactory(providerMap));
        }

        /**
         * Supplies the component's ErrorHandler as the first input of FragmentFactory.
         */
        public static final class AnalyticsProvider implements dagger.internal.Factory {
            public final AppComponent component;

            public AnalyticsProvider(final AppComponent component) {
                this.component = component;
            }

            @Override
            public final Object get() {
                final ErrorHandler errorHandler = component.getErrorHandler();
                dagger.internal.Preconditions.checkNotNullFromComponent(errorHandler);
                return errorHandler;
            }
        }

        /**
         * Supplies GeneralInfo as the first input of AboutFactory.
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
         * Returns the context without the dagger.internal.Preconditions.d step that the other providers apply.
         */
        public static final class ContextProvider implements dagger.internal.Factory {
            public final AppComponent component;

            public ContextProvider(final AppComponent component) {
                this.component = component;
            }

            @Override
            public final Object get() {
                return this.component.getContext();
            }
        }

        /**
         * Supplies ServiceManager to both FragmentFactory and CommentsFactory.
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
         * Supplies ResourcesManager to SubscriptionFactory.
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
