/*
 * Chooses the navigation flavour from the configuration. When navigation.isEnabled is true, get()
 * returns AdvancedNavigation; otherwise it returns BasicNavigation. Each is built from the
 * configuration and the provided controller.
 */
package app.di2

import app.config.AppConfiguration
import javax.inject.Provider
import navigation.NavigationController
import app.navigation.screen.AdvancedNavigation
import app.navigation.screen.BasicNavigation
import app.navigation.screen.NavigationScreen

class NavigationProviderFactory(val module: UiModule,
                                val appConfigProvider: Provider<AppConfiguration>,
                                navigationControllerProvider: Provider<NavigationController>)
    : Provider<Any> {

    val navigationControllerProvider: Provider<NavigationController> = navigationControllerProvider

    override fun get(): Any {

    val appConfiguration = appConfigProvider.get()
    // The controller must actually be a NavigationScreen; any other type makes this cast throw
    // ClassCastException.
    val navigation = navigationControllerProvider.get() as NavigationScreen
    return if (appConfiguration.navigation.isEnabled) AdvancedNavigation(appConfiguration, navigation) else BasicNavigation(appConfiguration, navigation)
    }

}
