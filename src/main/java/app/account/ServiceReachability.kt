/*
 * Keeps the list of services found reachable, republishes it through a BehaviorSubject and picks
 * services for callers. Refreshes run as ReachabilityTask on a task queue, started on creation, on
 * network changes while anyone subscribes, on service events from the event bus, and when the last
 * refresh is over five minutes old. Every access here to knownServices locks that list. Selection
 * methods combine knownServices with the manager's current list, dropping services the manager no
 * longer lists.
 */
package app.account

import app.di3.AppContext
import bus.EventBus
import app.events2.ServiceFlagEvent
import app.events2.ServicePair
import logging.Logger
import app.catalog3.ServerReachabilityChecker
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.ServiceManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.internal.operators.observable.ObservableFilter
import io.reactivex.internal.observers.LambdaObserver
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import java.util.LinkedList
import kotlin.math.abs

class ServiceReachability(val reachabilityService: ServerReachabilityChecker, val serviceManager: ServiceManager) {

    val taskQueue: ThreadPoolManager = ThreadPoolManager("ServiceReachability", 1, 1)
    var lastProbeTime: Long = 0
    var reachable: Boolean = false
    var lastRefreshTime: Long = 0
    /**
     * As a BehaviorSubject it hands each new subscriber the last published list at once.
     */
    val reachableSubject: BehaviorSubject<List<Service>> = SubjectFactory.createSubject("create(...)")
    val knownServices = ArrayList<Service>()

    init {
        // Network changes refresh only while someone observes the subject.
        NetworkUtils.subscribeTo(ConsumerFunctionAdapter({ onNetworkStateChanged: Any? ->
            if (reachableSubject.hasObservers()) {
                refresh(this)
            }
        }))

        EventBus.observe(ServicePair::class.java)
                .observeOn(Schedulers.io())
                .subscribe(ConsumerFunctionAdapter { servicePair: ServicePair ->
                    servicePair.service?.let {
                        // A new service from a ServicePair event is published at once, before the
                        // refresh that probes it; events without a service still refresh.
                        val isNewService = synchronized(knownServices) {
                            if (!knownServices.contains(it)) {
                                knownServices.add(it)
                                true
                            } else {
                                false
                            }
                        }
                        if (isNewService) {
                            publishServices()
                        }
                    }
                    refresh(this)
                })

        // Only events passing isNotify are handled: their service leaves the known list, which is
        // published if it was there, then a refresh follows.
        ObservableFilter(EventBus.observe(ServiceFlagEvent::class.java), PredicateAdapter(ServiceFlagEvent::isNotify))
                .observeOn(Schedulers.io())
                .subscribe(TaskAdapter({ event: ServiceFlagEvent ->
                    event.service?.let {
                        val removed = synchronized(knownServices) {
                            knownServices.remove(it)
                        }
                        if (removed) {
                            publishServices()
                        }
                        refresh(this)
                    }
                }))

        refresh(this)

    }

    fun refreshIfStale() {
        if (abs(System.currentTimeMillis() - lastRefreshTime) > 5 * 60 * 1000) {
            refresh(this)
        }
    }

    /**
     * Each group is judged by its first service and added whole. When forced, only a successful
     * 3-second probe counts; otherwise a service seen within five minutes counts even if the probe
     * fails. The probe runs in both cases.
     */
    fun collectReachable(availableServices: ArrayList<Service>, groupedServices: HashMap<String, MutableList<Service>>, force: Boolean) {
        for (services in groupedServices.values) {
            val service = services[0]
            val connected = reachabilityService.isServiceReachable(3000, service)
            if (force) {
                if (connected) {
                    availableServices.addAll(services)
                }
            } else if ((abs(service.lastSeen - System.currentTimeMillis()) <= 5 * 60 * 1000) || connected) {
                availableServices.addAll(services)
            }
        }
    }

    /**
     * Works on a copy of the known list and drops services the manager no longer lists, refreshing
     * if stale when any were dropped. With sticky and at least one connected service, disconnected
     * ones go too, e.g. [A connected, B not] becomes [A].
     */
    fun filterServices(sticky: Boolean): ArrayList<Service> {
        val reprocessServices: ArrayList<Service> = synchronized(knownServices)
          { knownServices.let { ArrayList(it) } }
        val services = serviceManager.getServices()

        var changed = false
        var connected = false
        var index = 0
        while (index < reprocessServices.size) {
            val service = reprocessServices[index]
            if (!services.contains(service)) {
                reprocessServices.removeAt(index)
                changed = true
                continue
            } else if (service.isConnected) {
                connected = true
            }
            index += 1
        }

        if (changed) {
            refreshIfStale()
        }

        if (sticky && connected && !reprocessServices.isEmpty()) {
            index = 0
            while (index < reprocessServices.size) {
                if (!reprocessServices[index].isConnected) {
                    reprocessServices.removeAt(index)
                    continue
                }
                index += 1
            }
        }

        return reprocessServices
    }

    /**
     * Order of choice: the first connected filtered service when a reachable service exists, then
     * the current service if filtered, the default if filtered, the first filtered; with none
     * filtered, current, else default.
     */
    fun getBestService(): Service? {
        val useServices = filterServices(true)

        if (hasReachableService()) {
            useServices.forEach { service ->
                if (service.isConnected) {
                    return service
                }
            }
        }

        val current = serviceManager.getCurrentService()
        val defaultService = serviceManager.getDefaultService()

        if (!useServices.isEmpty()) {
            if (useServices.contains(current)) {
                return current
            }

            return if (useServices.contains(defaultService)) defaultService else useServices[0]
        }

        return if (current != null) current else defaultService
    }

    /**
     * Only connected, non-local services that are also known count.
     */
    fun hasReachableService(): Boolean {
        for (item in serviceManager.getServices()) {
            if (item.isConnected && !item.isLocal && isKnownService(item)) {
                return true
            }
        }
        return false
    }

    /**
     * True only on a stable network with filtered services but none reachable, and a groupable
     * current service.
     */
    fun hasCurrentService(): Boolean {
        if (NetworkUtils.isNetworkStateStable()
                && !filterServices(false).isEmpty()
                && !hasReachableService()) {
            return (serviceManager.getCurrentService()?.isGroupable ?: false)
        }
        return false
    }

    /**
     * An empty known list gives false for any input, null included.
     */
    fun isKnownService(service: Service?): Boolean {
        synchronized(knownServices) {
            return !knownServices.isEmpty() && knownServices.contains(service)
        }
    }

    /**
     * Only a subscription made when there are no observers checks staleness; the listener runs on
     * the main thread.
     */
    fun subscribe2(listener: ReachabilityListener): LambdaObserver<*> {
        synchronized(reachableSubject) {
            if (!reachableSubject.hasObservers()) {
                refreshIfStale()
            }
            return reachableSubject.observeOn(AndroidSchedulers.mainThread()).subscribe(listener) as LambdaObserver<*>
        }
    }

    interface ReachabilityListener : Consumer<List<Service>>

    /**
     * Subscribers get a copy, so later edits to knownServices don't reach them; an error from
     * onNext is logged and returned as a failure.
     */
    fun publishServices(): Result<Unit> {
        return runCatching {
            reachableSubject.onNext(synchronized(knownServices) { ArrayList(knownServices) })
        }.onFailure { Logger.error(it) }
    }

    /**
     * An unstable network reports not unreachable, since reachability can't be judged.
     */
    fun isUnreachable(): Boolean {
        if (!NetworkUtils.isNetworkStateStable()) {
            return false
        }
        // Only the first filtered service decides: unreachable if it isn't connected.
        for (service in filterServices(false)) {
            return !(service?.isConnected ?: false)
        }

        // With no filtered services, the answer is that the current service is not known to answer
        // if the manager lists any services, else that the last probe failed.
        return !(if (!serviceManager.getServices().isEmpty()) isKnownService(serviceManager.getCurrentService()) else reachable)
    }

    /**
     * The given service is added if missing, the list sorted with the filtered services as
     * reference, then the service moved to the front only if it is among them.
     */
    fun sortServices(service: Service?, list: ArrayList<Service>) {
        val serviceFilter = filterServices(false)
        if (service != null && !list.contains(service)) {
            list.add(service)
        }

        list.sortWith(ServiceOnlineComparator(serviceFilter))

        if (service != null && serviceFilter.contains(service)) {
            list.remove(service)
            list.add(0, service)
        }
    }

    companion object {
        @JvmStatic
        fun groupService(groups: HashMap<String, MutableList<Service>>, key: String, service: Service) {
            // Non-groupable services join no group, so ReachabilityTask never probes them.
            if (service.isGroupable) {
                if (!groups.containsKey(key)) {
                    groups[key] = LinkedList()
                }

                groups[key]?.add(service)
            }
        }

        @JvmStatic
        fun refresh(reachability: ServiceReachability) {
            // Nothing runs without an app context; these refreshes are never forced.
            if (AppContext.instance != null) {
                reachability.taskQueue.execute(ReachabilityTask(reachability, false))
            }
        }
    }
}
