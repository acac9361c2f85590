package app.di2

import app.guard.DependencyGuard
import app.inject.InjectionProvider
import app.inject.factory.Provider
import app.services.AppServices
import app.services.AppServicesFactory
import app.subscription.SubscriptionService

class ServiceFactory(val module: CoreModule,
                     providerProvider: AppServicesFactory)
    : Provider<SubscriptionService> {

    val providerProvider: InjectionProvider<AppServices> = providerProvider

    /**
     * Creates the service from AppServices on every call and passes it through DependencyGuard
     * before returning it.
     */
    override fun get(): SubscriptionService {

    val service = providerProvider.get().create(SubscriptionService::class.java)
    DependencyGuard.check(service)
    return service }

}
