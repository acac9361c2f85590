/*
 * Runs one background pass that decides which managed services are reachable and stores the result
 * in the shared ServiceReachability state. Services are grouped by service key into disconnected,
 * local and other groups; the other group is probed first, and the disconnected and then the local
 * group only while nothing has been found. If the summed weight of the result differs from the
 * known list's, the list is replaced, published and a general probe is forced.
 */
package app.account

import android.text.TextUtils
import logging.Logger
import app.catalog3.ApiRequest
import app.catalog3.BaseUrlLoader
import app.di3.AppContext
import com.evsanor.pressreader.android.core.Service
import kotlin.math.abs

class ReachabilityTask(val reachability: ServiceReachability, val forceCheck: Boolean) : ThreadPoolManager.CancellableTask() {

    fun refreshIfNeeded(force: Boolean) {
        // The general probe runs at most once per five minutes unless forced; abs also treats a
        // clock set back as elapsed. An unstable network marks it unreachable without probing.
        if (force || abs(System.currentTimeMillis() - reachability.lastProbeTime) > 5 * 60 * 1000) {
            reachability.lastProbeTime = System.currentTimeMillis()
            reachability.reachable = if (NetworkUtils.isNetworkStateStable()) {
                reachability.reachabilityService.isServiceReachable(10000, null)
            } else false
        }
    }

    override fun run() {
        // On the first run the known list is seeded with every managed service, giving the weight
        // comparison a base.
        if (reachability.lastRefreshTime == 0L) {
            synchronized(reachability.knownServices) {
                reachability.knownServices.addAll(reachability.serviceManager.getServices())
            }
        }

        reachability.lastRefreshTime = System.currentTimeMillis()

        // The weight sum is the change test: lists with equal sums count as unchanged, e.g.
        // replacing one weight-3 service by another weight-3 service publishes nothing.
        val weight = synchronized(reachability.knownServices) {
            var sum: Long = 0
            for (service in reachability.knownServices) {
                sum += service.weight
            }
            sum
        }

        val force = forceCheck
        if (force) {
            // Zeroing lastProbeTime makes the refreshIfNeeded(false) at the end probe too.
            reachability.lastProbeTime = 0
        }

        val availableServices = ArrayList<Service>()
        // On an unstable network nothing is probed and availableServices stays empty.
        if (NetworkUtils.isNetworkStateStable()) {
            val services = reachability.serviceManager.getServices()
            val offlineServices = HashMap<String, MutableList<Service>>()
            val filteredServices = HashMap<String, MutableList<Service>>()
            val localServices = HashMap<String, MutableList<Service>>()

            // collect services
            for (service in services) {
                val key: String = ApiRequest.getServiceKey(service)
                if (!service.isConnected) {
                    ServiceReachability.groupService(offlineServices, key, service)
                } else if (service.isLocal) {
                    ServiceReachability.groupService(localServices, key, service)
                } else {
                    ServiceReachability.groupService(filteredServices, key, service)
                }
            }

            // scan every filtered service (regular)
            reachability.collectReachable(availableServices, filteredServices, force)
            if (availableServices.isEmpty()) {
                // scan every offline service
                reachability.collectReachable(availableServices, offlineServices, force)
            }
            // scan local
            if (availableServices.isEmpty()) {
                reachability.collectReachable(availableServices, localServices, force)
            }
        }

        var newWeight: Long = 0
        for (service in availableServices) {
            newWeight += service.weight
        }
        Logger.tag("ServiceReachability")
        Logger.log("reachable: $availableServices")
        // An empty result with a nonzero known weight also counts as a change, clearing the known
        // list.
        if (weight != newWeight) {
            synchronized(reachability.knownServices) {
                reachability.knownServices.clear()
                reachability.knownServices.addAll(availableServices)
            }

            reachability.publishServices()
            Logger.tag("ServiceReachability")
            Logger.log("reachable notifyChanged")
            refreshIfNeeded(true)
        }

        // Connected services without a base URL get one fetched and are registered again; a
        // failure is logged and the loop goes on.
        for (service in availableServices) {
            if (service.isConnected && TextUtils.isEmpty(service.baseUrl)) {
                try {
                    service.baseUrl = BaseUrlLoader.fetchBaseUrls(service)
                    AppContext.getInstance().serviceManager.addService(service)
                } catch (x: Throwable) {
                    Logger.error(x)
                }

            }
        }

        refreshIfNeeded(false)
    }
}
