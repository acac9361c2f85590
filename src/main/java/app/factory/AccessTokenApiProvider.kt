package app.factory

import app.api.AccessTokenApi
import dagger.internal.Preconditions
import app.network.ModuleRegistry
import javax.inject.Provider
import app.network.AppServices

class AccessTokenApiProvider(
    private val module: ModuleRegistry,
    private val serviceModuleProvider: Provider<AppServices>
) : Provider<AccessTokenApi> {
    /**
     * Each call builds the AccessTokenApi through createService and passes it through
     * Preconditions.checkNotNullFromProvides before returning.
     */
    override fun get(): AccessTokenApi {
        val service = serviceModuleProvider.get().createService(AccessTokenApi::class.java)
        Preconditions.checkNotNullFromProvides(service)
        return service
    }
}
