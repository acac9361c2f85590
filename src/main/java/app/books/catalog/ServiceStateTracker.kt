/*
 * Keeps one BehaviorSubject of subscription-state resources per Service and updates it from
 * event-bus events handled on the main thread. ServicePair and ServiceEvent events start a load.
 * UserSubscriptionLoadedEvent pushes a success into a subject that already exists, and
 * ServiceFlagEvent only prunes subjects for services the manager no longer lists. loadServiceState
 * marks a subject as loading and subscribes to the asynchronous status fetch, whose handlers get
 * this tracker, the service and the subject. Every subscription is held in one
 * CompositeDisposable.
 */
package app.books.catalog

import android.content.Context
import app.account.Resource
import app.account.SubscriptionState
import app.account.needsLoading
import app.articlepreview.BiConsumerAdapter
import app.articlepreview.FunctionConsumer
import app.catalog3.SubscriptionStatusLoader
import bus.EventBus
import app.events2.ServiceEvent
import app.events2.ServiceFlagEvent
import app.events2.ServicePair
import app.events2.UserSubscriptionLoadedEvent
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.ServiceManager

open class ServiceStateTracker(
    val context: Context,
    private val serviceManager: ServiceManager
) {
    private val disposables = io.reactivex.disposables.CompositeDisposable()
    /**
     * Entries are created lazily by getOrCreateSubject and dropped by removeStaleEntries. The map
     * is not synchronized, and the event handlers that change it run on the main thread through
     * observeOn.
     */
    val subjects =
        HashMap<Service, io.reactivex.subjects.BehaviorSubject<Resource<SubscriptionState>>>()

    init {
        var servicePairs = EventBus.listen(ServicePair::class.java
        ).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())

        // Prunes first, so subjects for removed services are gone before the pair's service is
        // loaded.
        val s = servicePairs.subscribe(KindedConsumer(0) { sp: ServicePair ->
            this@ServiceStateTracker.removeStaleEntries()
            this@ServiceStateTracker.loadServiceState(
                sp.service
            )
        })

        disposables.add(s)

        var observableFlagd = EventBus.listen(ServiceFlagEvent::class.java)
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        val s1 = observableFlagd.subscribe(PairResultHandler(0) { e: ServiceFlagEvent? -> this@ServiceStateTracker.removeStaleEntries() }
        )
        disposables.add(s1)

        var subscriptionLoaded =
            EventBus.listen(UserSubscriptionLoadedEvent::class.java).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        var s2 = subscriptionLoaded.subscribe(LambdaConsumer( { el: UserSubscriptionLoadedEvent ->
            val service = el.service
            // Only a subject that already exists is updated, so a status for an untracked service
            // is dropped.
            val subject = subjects[service]
            subject?.onNext(Resource.SuccessResource(el.status, false))
        },0)
        )
        disposables.add(s2)

        val ob = EventBus.listen(ServiceEvent::class.java).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        disposables.add(
            ob.subscribe(ReactiveAdapter( { se: ServiceEvent ->
                getOrCreateSubject(se.service).onNext(Resource.Empty<SubscriptionState>())
                loadServiceState(se.service)
            },0)
            )
        )
    }

    fun removeStaleEntries() {
        val services: List<Service> = serviceManager.services
        val iterator = subjects.entries.iterator()
        while (iterator.hasNext()) {
            // Only the key is needed. Removing through the iterator lets entries be dropped during
            // the loop without a ConcurrentModificationException.
            val (key) = iterator.next()
            if (!services.contains(key)) {
                iterator.remove()
            }
        }
    }

    /**
     * Publishes the current service's cached subscription state as a success, or loads it when
     * none is cached. Does nothing when there is no current service.
     */
    fun refreshCurrentService() {
        val service = serviceManager.currentService
        if (service != null) {
            val state = service.subscriptionState
            if (state != null) {
                getOrCreateSubject(service).onNext(
                    Resource.SuccessResource<SubscriptionState>(state, false)
                )
            } else {
                loadServiceState(service)
            }
        }
    }

    fun loadServiceState(service: Service): io.reactivex.subjects.BehaviorSubject<Resource<SubscriptionState>> {
        val subject = getOrCreateSubject(service)
        val state = subject.value
        // A fetch starts only when needsLoading accepts the current value; otherwise the existing
        // subject is returned untouched.
        if (needsLoading(state)) {
            subject.onNext(Resource.LoadingResource<SubscriptionState>())
            val event = SubscriptionStatusLoader.getSubscriptionStatusAsync(service).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            val c = FunctionConsumer(SubscriptionStateHandler(this, service, subject), 1)
            val pr = BiConsumerAdapter(SubscriptionStateErrorHandler(this, service, subject), 1)
            val observer = io.reactivex.internal.observers.ConsumerSingleObserver(c, pr)
            // Added before subscribing and removed in doFinally, which runs on success, error or
            // dispose, so the composite holds only loads still in flight.
            disposables.add(observer)
            event.doFinally { disposables.delete(observer) }.subscribe(observer)
        }
        return subject
    }

    /**
     * New subjects start with Resource.Empty(false), so a new subscriber receives a value at once.
     */
    fun getOrCreateSubject(service: Service): io.reactivex.subjects.BehaviorSubject<Resource<SubscriptionState>> {
        val s: io.reactivex.subjects.BehaviorSubject<Resource<SubscriptionState>>? = subjects[service]
        if (s == null) {
            val subject =
                io.reactivex.subjects.BehaviorSubject.createDefault<Resource<SubscriptionState>>(Resource.Empty(false))
            subjects[service] = subject
            return subject
        }
        return s
    }
}
