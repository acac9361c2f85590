package app.deeplink

import app.account.StringResolver
import app.config.AppConfiguration
import com.evsanor.pressreader.android.core.ServiceManager
import com.evsanor.pressreader.android.deeplinking.DeepLinkHandler
import library.MyLibraryCatalog
import singletons.ApplyRadianAccessUseCase
import javax.inject.Provider

/**
 * Builds a new [DeepLinkHandler] on every get() from the configuration, the library catalog, the
 * strings and the services of the app graph.
 */
class DeepLinkHandlerProvider(
    @JvmField val appConfigurationProvider: Provider<*>,
    @JvmField val myLibraryCatalogProvider: Provider<*>,
    @JvmField val stringResolverProvider: Provider<*>,
    @JvmField val serviceManagerProvider: Provider<*>,
) : dagger.internal.Factory<DeepLinkHandler> {

    override fun get(): DeepLinkHandler = DeepLinkHandler(
        appConfigurationProvider.get() as AppConfiguration,
        myLibraryCatalogProvider.get() as MyLibraryCatalog,
        stringResolverProvider.get() as StringResolver,
        serviceManagerProvider.get() as ServiceManager,
        ApplyRadianAccessUseCase(),
    )
}
