package app.catalog3

import app.account.ServiceReachability
import com.evsanor.pressreader.android.core.ServiceManager
import dagger.internal.Factory
import javax.inject.Provider

/**
 * Builds the [OnlineServicesAccessTokenProvider] over the app's [ServiceManager]. The graphs hand
 * in the reachability provider too; the token does not depend on it.
 */
class OnlineServicesAccessTokenProviderFactory(
    private val serviceReachabilityProvider: Provider<ServiceReachability>,
    private val serviceManagerProvider: Provider<ServiceManager>,
) : Factory<OnlineServicesAccessTokenProvider> {

    override fun get(): OnlineServicesAccessTokenProvider =
        OnlineServicesAccessTokenProvider(serviceManagerProvider.get())
}
