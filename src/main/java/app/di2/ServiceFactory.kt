package app.di2

import dagger.internal.Preconditions
import javax.inject.Provider
import app.network.AppServices
import app.subscription.SubscriptionService

class ServiceFactory(val module: CoreModule,
                     providerProvider: Provider<AppServices>)
    : dagger.internal.Factory<SubscriptionService> {

    val providerProvider: Provider<AppServices> = providerProvider

    /**
     * Creates the service from AppServices on every call and passes it through Preconditions
     * before returning it.
     */
    override fun get(): SubscriptionService {

    val service = providerProvider.get().createService(SubscriptionService::class.java)
    Preconditions.checkNotNullFromProvides(service)
    return service }

}
