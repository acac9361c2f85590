/*
 * Supplies a RemoteApi by having the AppServices from the injected provider create it through
 * createService, and returns it only once it is checked non-null.
 */
package app.factory

import dagger.internal.Preconditions
import app.network.ModuleRegistry
import javax.inject.Provider
import app.network.AppServices
import app.remote.RemoteApi

class RemoteApiProvider(
    private val module: ModuleRegistry,
    serviceModuleProvider: Provider<AppServices>
) : Provider<RemoteApi> {
    private val serviceModuleProvider: Provider<AppServices> = serviceModuleProvider

    override fun get(): RemoteApi {
        val service = serviceModuleProvider.get().createService(RemoteApi::class.java)
        // This throws when createService yields null.
        Preconditions.checkNotNullFromProvides(service)
        return service
    }
}
