/*
 * Builds a Dagger-style component from one AppComponent and exposes a lazily created
 * ViewModelFactoryImpl. The Builder must receive the component through setModule before build is
 * called. ComponentImpl's constructor wraps each AppComponent getter in a small provider class and
 * combines those providers into four view-model factories. It registers those factories, together
 * with two shared holder instances, in a six-entry map keyed by view-model class. That map feeds
 * ViewModelMapFactory, whose result DoubleCheck caches, so every get on multiProvider returns one
 * shared instance.
 */
package app.di;

import app.di3.AppComponent;
import app.di3.ArticleInjector;
import app.di3.ViewModelFactoryImpl;
import app.di3.ViewModelMapFactory;

import articlelist.ArticlesViewModelFactory;

import viewmodel.CacheViewModel;
import viewmodel.CacheViewModelProvider;

import categories.CategoryManager;

import com.evsanor.pressreader.android.core.ServiceManager;
import com.evsanor.pressreader.android.flow.articles.ArticlePresenter;
import com.evsanor.pressreader.android.flow.dataprovider.DataProviderViewModel;
import com.evsanor.pressreader.android.flow.homefeed.HomeFeedViewModel;

import app.config.AppConfiguration;
import app.config.AppSettings;

import dataproviders.DataProviderViewModelFactory;

import app.config.GeneralInfo;

import app.callbacks.ProviderFactory;

import dagger.internal.DaggerCollections;

import java.util.AbstractMap;
import java.util.LinkedHashMap;
import java.util.Objects;

import router.RouterViewModel;
import router.RouterViewModelFactory;

import storage.StorageViewModel;

import analytics.CompositeAnalyticsTracker;

public final class ComponentFactory {
    /**
     * Each call returns a fresh Builder with no component set.
     */
    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        public AppComponent component;

        /**
         * checkBuilderRequirement fails when setModule was never called, so every ComponentImpl
         * built here holds a non-null component.
         */
        public final ComponentImpl build() {
            dagger.internal.Preconditions.checkBuilderRequirement(component, AppComponent.class);
            return new ComponentImpl(component);
        }

        /**
         * The ArticleInjector is stored as the AppComponent. A null argument throws
         * NullPointerException from requireNonNull, and a second call replaces the first value.
         */
        public final Builder setModule(ArticleInjector articleInjectorParam) {
            component = Objects.requireNonNull(articleInjectorParam);
            return this;
        }
    }

    public static final class ComponentImpl implements ComponentHolder {
        /**
         * Shared by every nested provider; none of them caches what the component's getters
         * return, so each get asks the component again.
         */
        public final AppComponent appComponent;
        public final RouterViewModelFactory routerProvider;
        public final app.provider.factory.ProviderFactory cacheProvider;
        public final ProviderFactory homeFeedProvider;
        public final ArticlesViewModelFactory articlesProvider;
        /**
         * DoubleCheck-wrapped, so the ViewModelFactoryImpl is built on the first get and then
         * reused.
         */
        public final dagger.internal.Provider<ViewModelFactoryImpl> multiProvider;

        public ComponentImpl(AppComponent appComponentParam) {
            appComponent = appComponentParam;

            // settingsProvider is shared by the router, home-feed and articles factories, so all
            // three read the same AppComponent getter.
            SessionProvider sessionProvider = new SessionProvider(appComponentParam);
            SettingsProvider settingsProvider = new SettingsProvider(appComponentParam);
            routerProvider = new RouterViewModelFactory(sessionProvider, settingsProvider);
            // This local CacheProvider shadows the cacheProvider field. The field, set below, is
            // the factory built from this local and storeProvider, while the home-feed and
            // articles factories receive the local itself.
            CacheProvider cacheProvider = new CacheProvider(appComponentParam);
            StoreProvider storeProvider = new StoreProvider(appComponentParam);
            this.cacheProvider = new app.provider.factory.ProviderFactory(cacheProvider, storeProvider);
            ConfigProvider configProvider = new ConfigProvider(appComponentParam);
            homeFeedProvider = new ProviderFactory(settingsProvider, configProvider, cacheProvider);
            AccountProvider accountProvider = new AccountProvider(appComponentParam);
            ProfileProvider profileProvider = new ProfileProvider(appComponentParam);
            articlesProvider = new ArticlesViewModelFactory(settingsProvider, accountProvider, cacheProvider, storeProvider, profileProvider);

            // Sized for the six entries put below; a linked map keeps them in insertion order.
            AbstractMap mapBuilder = DaggerCollections.newLinkedHashMapWithExpectedSize(6);

            // The single provider variable is reassigned for each of the four constructed
            // factories, and each one is null-checked before it is put.
            dagger.internal.Factory provider = routerProvider;
            dagger.internal.Preconditions.checkNotNull(provider, "provider");
            mapBuilder.put(RouterViewModel.class, provider);
            provider = this.cacheProvider;
            dagger.internal.Preconditions.checkNotNull(provider, "provider");
            mapBuilder.put(StorageViewModel.class, provider);
            provider = homeFeedProvider;
            dagger.internal.Preconditions.checkNotNull(provider, "provider");
            mapBuilder.put(HomeFeedViewModel.class, provider);
            provider = articlesProvider;
            dagger.internal.Preconditions.checkNotNull(provider, "provider");
            mapBuilder.put(ArticlePresenter.class, provider);
            // These last two entries use shared holder instances and skip the null check.
            mapBuilder.put(DataProviderViewModel.class, DataProviderViewModelFactory.InstanceHolder.INSTANCE);
            mapBuilder.put(CacheViewModel.class, CacheViewModelProvider.SingletonHolder.INSTANCE);

            // InstanceFactory returns this exact map object on each get.
            dagger.internal.Factory mapFactory = dagger.internal.InstanceFactory.create(mapBuilder);

            this.multiProvider = dagger.internal.DoubleCheck.provider(new ViewModelMapFactory(mapFactory));
        }

        public static final class SessionProvider implements dagger.internal.Factory {
            public final AppComponent component;

            public SessionProvider(AppComponent appComponentParam) {
                component = appComponentParam;
            }

            @Override
            public final Object get() {
                GeneralInfo deviceInfo = component.getGeneralInfo();
                // checkNotNullFromComponent throws NullPointerException when the component returns
                // null, so callers never receive null from this provider.
                dagger.internal.Preconditions.checkNotNullFromComponent(deviceInfo);
                return deviceInfo;
            }
        }

        public static final class SettingsProvider implements dagger.internal.Factory {
            public final AppComponent component;

            public SettingsProvider(AppComponent appComponentParam) {
                component = appComponentParam;
            }

            @Override
            public final Object get() {
                // Returns the component's AppConfiguration, with the same non-null check as the
                // other providers.
                AppConfiguration accountSettings = component.getAppConfiguration();
                dagger.internal.Preconditions.checkNotNullFromComponent(accountSettings);
                return accountSettings;
            }
        }

        public static final class CacheProvider implements dagger.internal.Factory {
            public final AppComponent component;

            public CacheProvider(AppComponent appComponentParam) {
                component = appComponentParam;
            }

            @Override
            public final Object get() {
                // The CompositeAnalyticsTracker reaches the storage factory, the home-feed factory
                // and the articles factory.
                CompositeAnalyticsTracker themeManager = component.getCompositeAnalyticsTracker();
                dagger.internal.Preconditions.checkNotNullFromComponent(themeManager);
                return themeManager;
            }
        }

        public static final class StoreProvider implements dagger.internal.Factory {
            public final AppComponent component;

            public StoreProvider(AppComponent appComponentParam) {
                component = appComponentParam;
            }

            @Override
            public final Object get() {
                // Unlike the other providers, the storage manager is returned without passing
                // through dagger.internal.Preconditions.d.
                return component.getAdvertisementFramework();
            }
        }

        public static final class ConfigProvider implements dagger.internal.Factory {
            public final AppComponent component;

            public ConfigProvider(AppComponent appComponentParam) {
                component = appComponentParam;
            }

            @Override
            public final Object get() {
                // AppSettings feeds only the home-feed factory.
                AppSettings networkConfig = component.getAppSettings();
                dagger.internal.Preconditions.checkNotNullFromComponent(networkConfig);
                return networkConfig;
            }
        }

        public static final class AccountProvider implements dagger.internal.Factory {
            public final AppComponent component;

            public AccountProvider(AppComponent appComponentParam) {
                component = appComponentParam;
            }

            @Override
            public final Object get() {
                // ServiceManager feeds only the articles factory.
                ServiceManager coreServices = component.getServiceManager();
                dagger.internal.Preconditions.checkNotNullFromComponent(coreServices);
                return coreServices;
            }
        }

        public static final class ProfileProvider implements dagger.internal.Factory {
            public final AppComponent component;

            public ProfileProvider(AppComponent appComponentParam) {
                component = appComponentParam;
            }

            @Override
            public final Object get() {
                // CategoryManager also feeds only the articles factory, as its last argument.
                CategoryManager categoryManager = component.getCategoryManager();
                dagger.internal.Preconditions.checkNotNullFromComponent(categoryManager);
                return categoryManager;
            }
        }
    }
}
