/*
 * Builds the top-level screen object from the injected providers, fetching each dependency once
 * per get() call. When navigation.isEnabled is set it returns a TabletScreen, which also gets a
 * ServiceManagerAdapter and the library repository. Otherwise it returns a NavigationScreen with a
 * shorter argument list. Both receive a FragmentFactory built from the configuration and the
 * UiProviderManager.
 */
package app.di2

import android.content.Context
import app.account.ServiceReachability
import app.books.catalog.UiProviderManager
import app.config.AppConfiguration
import javax.inject.Provider
import library.LibraryRepository
import app.navigation.screen.FragmentFactory
import app.navigation.screen.NavigationScreen
import app.navigation.screen.TabletScreen
import app.service.ServiceManagerAdapter
import com.evsanor.pressreader.android.core.ServiceManager

class ScreenFactory(val module: UiModule,
                    val contextProvider: Provider<Context>,
                    val appConfigProvider: Provider<AppConfiguration>,
                    val serviceManagerProvider: Provider<ServiceManager>,
                    val newspaperProvider: Provider<LibraryRepository>,
                    val serviceReachabilityProvider: Provider<ServiceReachability>,
                    clientConfigRepositoryProvider: Provider<UiProviderManager>)
    : Provider<Any> {

    val clientConfigRepositoryProvider: Provider<UiProviderManager> = clientConfigRepositoryProvider

    override fun get(): Any {

    val context = contextProvider.get()
    val appConfiguration = appConfigProvider.get()
    val serviceManager = serviceManagerProvider.get()
    val libraryRepository = newspaperProvider.get()
    val serviceReachability = serviceReachabilityProvider.get()
    val clientConfigRepository = clientConfigRepositoryProvider.get()
    // One FragmentFactory is created per get() call and is used by whichever screen is built.
    val fragmentFactory = FragmentFactory(appConfiguration, clientConfigRepository)
    // The argument order differs between the two branches: NavigationScreen takes the service
    // manager before reachability and configuration. Any edit must follow each constructor's own
    // order.
    return if (appConfiguration.navigation.isEnabled) TabletScreen(context,
            appConfiguration,
            ServiceManagerAdapter(serviceManager),
            libraryRepository,
            serviceManager,
            serviceReachability,
            fragmentFactory) else NavigationScreen(context,
            serviceManager,
            serviceReachability,
            appConfiguration,
            fragmentFactory)
    }

}
