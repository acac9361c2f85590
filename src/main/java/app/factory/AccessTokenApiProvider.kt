package app.factory

import app.api.AccessTokenApi
import app.checks.DependencyGuard
import app.di.ModuleRegistry
import app.inject.Provider
import app.network.AppServices
import app.provider.InjectionProvider

class AccessTokenApiProvider(
    private val module: ModuleRegistry,
    private val serviceModuleProvider: InjectionProvider<AppServices>
) : Provider<AccessTokenApi> {
    /**
     * Each call builds the AccessTokenApi through createService and passes it through
     * DependencyGuard.checkProvided before returning.
     */
    override fun get(): AccessTokenApi {
        val service = serviceModuleProvider.get().createService(AccessTokenApi::class.java)
        DependencyGuard.checkProvided(service)
        return service
    }
}
