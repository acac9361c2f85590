/*
 * Dagger factory that obtains a ServiceReachability from its provider and returns a new
 * NetworkClient on each get call.
 */
package app.catalog3

import com.evsanor.pressreader.android.core.net.NetworkClient
import app.account.ServiceReachability
import dagger.internal.Factory
import javax.inject.Provider

/**
 * Provides appropriate [NetworkClient] instance
 *
 * @param reachabilityProvider instance of reachability provider
 */
class NetworkClientProvider(
  private val reachabilityProvider: Provider<ServiceReachability>
) : Factory<NetworkClient> {
  override fun get(): NetworkClient {
    val reachability: ServiceReachability = reachabilityProvider.get()
    return NetworkClient()
  }
}
