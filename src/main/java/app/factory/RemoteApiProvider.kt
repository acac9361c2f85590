package app.factory

import app.checks.DependencyGuard
import app.di.ModuleRegistry
import app.inject.Provider
import app.network.AppServices
import app.provider.InjectionProvider
import app.remote.RemoteApi

class RemoteApiProvider(
    private val module: ModuleRegistry,
    serviceModuleProvider: Provider<AppServices>
) : Provider<RemoteApi> {
    private val serviceModuleProvider: InjectionProvider<AppServices> = serviceModuleProvider

    /**
     * Caches nothing: each call asks serviceModuleProvider for AppServices again and calls
     * createService again.
     */
    override fun get(): RemoteApi {
        val service = serviceModuleProvider.get().createService(RemoteApi::class.java)
        DependencyGuard.checkProvided(service)
        return service
    }
}
