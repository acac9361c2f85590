package app.di;

import app.di3.AppComponent;
import app.di3.ArticleInjector;
import app.ViewModelFactory;
import app.di3.ViewModelMapFactory;

import articlelist.ArticlesViewModelFactory;

import viewmodel.CacheViewModel;
import viewmodel.CacheViewModelProvider;

import categories.CategoryManager;

import com.evsanor.pressreader.android.core.CoreServices;
import com.evsanor.pressreader.android.flow.articles.ArticlesViewModel;
import com.evsanor.pressreader.android.flow.dataprovider.DataProviderViewModel;
import com.evsanor.pressreader.android.flow.homefeed.HomeFeedViewModel;

import app.config.AppConfiguration;
import config.NetworkConfig;

import dataproviders.DataProviderViewModelFactory;

import device.DeviceInfo;

import homefeeddata.HomeFeedViewModelFactory;

import j2.w_2;

import java.util.AbstractMap;
import java.util.LinkedHashMap;
import java.util.Objects;

import router.RouterViewModel;
import router.RouterViewModelFactory;

import storage.StorageViewModel;
import storage.StorageViewModelFactory;

import theme.ThemeManager;

public final class ComponentFactory {
    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        public AppComponent component;

        /**
         * component stays null until setModule is called, so call setModule before build.
         */
        public final ComponentImpl build() {
            ce.h_2.a(AppComponent.class, component);
            return new ComponentImpl(component);
        }

        /**
         * A null argument throws NullPointerException at once. The assignment compiles only
         * because an ArticleInjector is an AppComponent.
         */
        public final void setModule(ArticleInjector articleInjectorParam) {
            component = Objects.requireNonNull(articleInjectorParam);
        }
    }

    public static final class ComponentImpl implements FeedComponent {
        public final AppComponent appComponent;
        public final RouterViewModelFactory routerProvider;
        public final StorageViewModelFactory cacheProvider;
        public final HomeFeedViewModelFactory homeFeedProvider;
        public final ArticlesViewModelFactory articlesProvider;
        public final nu.d_2<ViewModelFactory> multiProvider;

        public ComponentImpl(AppComponent appComponentParam) {
            appComponent = appComponentParam;

            // Provider names do not match their values. SessionProvider yields DeviceInfo,
            // SettingsProvider AppConfiguration, ConfigProvider NetworkConfig, AccountProvider
            // CoreServices, ProfileProvider CategoryManager. Go by the get bodies when rewiring.
            SessionProvider sessionProvider = new SessionProvider(appComponentParam);
            SettingsProvider settingsProvider = new SettingsProvider(appComponentParam);
            // settingsProvider, cacheProvider and storeProvider are single instances shared by
            // several factories.
            routerProvider = new RouterViewModelFactory(sessionProvider, settingsProvider);
            CacheProvider cacheProvider = new CacheProvider(appComponentParam);
            StoreProvider storeProvider = new StoreProvider(appComponentParam);
            this.cacheProvider = new StorageViewModelFactory(cacheProvider, storeProvider);
            ConfigProvider configProvider = new ConfigProvider(appComponentParam);
            homeFeedProvider = new HomeFeedViewModelFactory(settingsProvider, configProvider, cacheProvider);
            AccountProvider accountProvider = new AccountProvider(appComponentParam);
            ProfileProvider profileProvider = new ProfileProvider(appComponentParam);
            articlesProvider = new ArticlesViewModelFactory(settingsProvider, accountProvider, cacheProvider, storeProvider, profileProvider);

            // The 6 matches the six entries put below, so change it when adding an entry.
            // LinkedHashMap keeps registration order.
            AbstractMap mapBuilder = new LinkedHashMap<>(w_2.c(6));

            nu.d_2 provider = routerProvider;
            ce.h_2.c(provider, "provider");
            mapBuilder.put(RouterViewModel.class, provider);
            provider = this.cacheProvider;
            ce.h_2.c(provider, "provider");
            mapBuilder.put(StorageViewModel.class, provider);
            provider = homeFeedProvider;
            ce.h_2.c(provider, "provider");
            mapBuilder.put(HomeFeedViewModel.class, provider);
            provider = articlesProvider;
            ce.h_2.c(provider, "provider");
            mapBuilder.put(ArticlesViewModel.class, provider);
            // These two view models use shared singleton factories that take nothing from this
            // component.
            mapBuilder.put(DataProviderViewModel.class, DataProviderViewModelFactory.InstanceHolder.INSTANCE);
            mapBuilder.put(CacheViewModel.class, CacheViewModelProvider.InstanceHolder.INSTANCE);

            nu.c_2 mapFactory = new nu.c_2<>(mapBuilder);

            // Lookups use the exact view-model class as key. A subclass key has no entry.
            this.multiProvider = nu.b_2.b(new ViewModelMapFactory(mapFactory));
        }

        /**
         * Every provider here reads the AppComponent on each get and keeps nothing between calls.
         */
        public static final class SessionProvider implements nu.d_2 {
            public final AppComponent component;

            public SessionProvider(AppComponent appComponentParam) {
                component = appComponentParam;
            }

            @Override
            public final Object get() {
                DeviceInfo deviceInfo = component.getDeviceInfo();
                ce.h_2.d(deviceInfo);
                return deviceInfo;
            }
        }

        public static final class SettingsProvider implements nu.d_2 {
            public final AppComponent component;

            public SettingsProvider(AppComponent appComponentParam) {
                component = appComponentParam;
            }

            @Override
            public final Object get() {
                AppConfiguration accountSettings = component.getAccountSettings();
                ce.h_2.d(accountSettings);
                return accountSettings;
            }
        }

        public static final class CacheProvider implements nu.d_2 {
            public final AppComponent component;

            public CacheProvider(AppComponent appComponentParam) {
                component = appComponentParam;
            }

            @Override
            public final Object get() {
                ThemeManager themeManager = component.getThemeManager();
                ce.h_2.d(themeManager);
                return themeManager;
            }
        }

        public static final class StoreProvider implements nu.d_2 {
            public final AppComponent component;

            public StoreProvider(AppComponent appComponentParam) {
                component = appComponentParam;
            }

            @Override
            public final Object get() {
                // Unlike the other providers, the storage manager is returned without passing
                // through ce.h_2.d.
                return component.getStorageManager();
            }
        }

        public static final class ConfigProvider implements nu.d_2 {
            public final AppComponent component;

            public ConfigProvider(AppComponent appComponentParam) {
                component = appComponentParam;
            }

            @Override
            public final Object get() {
                NetworkConfig networkConfig = component.getNetworkConfig();
                ce.h_2.d(networkConfig);
                return networkConfig;
            }
        }

        public static final class AccountProvider implements nu.d_2 {
            public final AppComponent component;

            public AccountProvider(AppComponent appComponentParam) {
                component = appComponentParam;
            }

            @Override
            public final Object get() {
                CoreServices coreServices = component.getCoreServices();
                ce.h_2.d(coreServices);
                return coreServices;
            }
        }

        public static final class ProfileProvider implements nu.d_2 {
            public final AppComponent component;

            public ProfileProvider(AppComponent appComponentParam) {
                component = appComponentParam;
            }

            @Override
            public final Object get() {
                CategoryManager categoryManager = component.getCategoryManager();
                ce.h_2.d(categoryManager);
                return categoryManager;
            }
        }
    }
}
