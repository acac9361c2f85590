package app.catalog3

import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.net.exception.ResponseException
import app.account.NetworkUtils
import app.config.AppConfiguration
import timber.log.Timber

/**
 * Utility class to ping API services
 */
class ServerReachabilityChecker(appConfiguration: AppConfiguration) {

  companion object {

    /**
     * Pings a given api service
     *
     * @param timeout timeout of the ping request
     * @param service service to ping
     */
    @JvmStatic
    fun pingService(timeout: Int, service: Service?): Boolean {
      ApiRequest("ping", false)
        .apply {
          usePost = false
        }
        .let {
          // A ResponseException means the server answered, so it counts as reachable; any other
          // exception counts as unreachable.
          return try {
            // Any response at all counts as reachable; its content is ignored.
            it.execute(service, null, timeout, timeout).run { true }
          } catch (ex: ResponseException) {
            Timber.d(ex)
            true
          } catch (ex: Exception) {
            Timber.d(ex)
            false
          }
        }
    }
  }

  private val forceOnline = appConfiguration.debug.forceOnline

  /**
   * Returns whether the service is reachable for the given timeout
   *
   * @param timeout timeout to check
   * @return true if the service is reachable
   */
  fun isServiceReachable(timeout: Int, service: Service?): Boolean {
    val isNetworkStable = NetworkUtils.isNetworkStateStable()
    // An unstable network returns false before forceOnline is consulted.
    if (!isNetworkStable) {
      return false
    }
    // for a custom environment the ping timeout is at least 1s and the DNS timeout is 5s,
    // otherwise the ping timeout stays as given and the DNS timeout is 30s

    val isLowTrustedEnv = service?.isCustomEnvironment ?: false
    val pingTimeout = if (isLowTrustedEnv) Math.max(timeout, 1000) else timeout
    val dnsTimeout = if (isLowTrustedEnv) 5000 else 30000

    // The longer ping runs only when the first fails, so a custom environment called with 300 ms
    // may wait 1000 then 5000 ms.
    return forceOnline
      || pingService(pingTimeout, service)
      || pingService(dnsTimeout, service)
  }
}
