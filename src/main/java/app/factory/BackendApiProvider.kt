/*
 * Supplies a BackendApi by having the AppServices from the injected provider create it, and
 * returns it only once it is checked non-null.
 */
package app.factory

import app.backend.BackendApi
import dagger.internal.Preconditions
import app.network.ModuleRegistry
import javax.inject.Provider
import app.network.AppServices

class BackendApiProvider(
    private val module: ModuleRegistry,
    serviceModuleProvider: Provider<AppServices>
) : Provider<BackendApi> {
    private val serviceModuleProvider: Provider<AppServices> = serviceModuleProvider

    override fun get(): BackendApi {
        // Each get call queries the provider and calls createService again, since nothing is
        // cached here.
        val service = serviceModuleProvider.get().createService(BackendApi::class.java)
        Preconditions.checkNotNullFromProvides(service)
        return service
    }
}
