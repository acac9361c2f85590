/*
 * Loads the latest issues of one publication for the active service and republishes them as
 * IssueDateInfo lists through issuesSubject. Construction runs one load and then listens on the
 * event bus for ServicePair events. Each event clears retryDisposables, which disposes the
 * previous repository subscription, then swaps the service and loads again. disposables holds only
 * the bus listener, so a reload never cancels it.
 */
package app.functional

import app.account.Resource
import app.account.SubjectFactory
import app.di3.AppContext
import app.events2.ServicePair
import app.search2.LatestIssuesRepository
import io.reactivex.internal.observers.LambdaObserver
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo
import com.evsanor.pressreader.android.core.catalog.Publication2
import io.reactivex.internal.operators.observable.ObservableMap
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.ObservableSource
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlin.Pair
import io.reactivex.disposables.CompositeDisposable
import bus.EventBus
import io.reactivex.internal.functions.Functions
import java.util.Date

class IssuePresenter(val cid: String, val repository: LatestIssuesRepository) {
    val disposables = CompositeDisposable()
    val retryDisposables = CompositeDisposable()

    var lastIssueDate: Date? = null
    var service: Service? = AppContext.getInstance().getServiceManager().getActiveService()

    val issuesSubject: BehaviorSubject<Resource<List<IssueDateInfo>>> = SubjectFactory.createSubject("create(...)")


    init {
        loadIssues()

        disposables.add(
                EventBus.instance.listen(ServicePair::class.java).observeOn(AndroidSchedulers.mainThread()).subscribe(LambdaConsumer({ event ->
                    retryDisposables.clear()
                    service = (event as ServicePair).service
                    loadIssues()
                }, 0)))
    }

    fun loadIssues() {
        // With no active service nothing subscribes, and issuesSubject keeps whatever value it
        // already holds.
        val service = service ?: return
        var subject = repository.getSubject((Pair(service, cid)))

        // The mapping keeps the Resource wrapper and replaces only its data through withData. Each
        // Publication2 becomes one IssueDateInfo, in the same order, and a null list is passed on
        // as an empty list.
        val observable2: ObservableSource<*> = ObservableMap(subject, LambdaPredicate(0, { resource ->
            resource as Resource<Any?>
            val newsList = resource.data as List<*>?
            resource.withData(if (newsList != null) {
                val arrayList = ArrayList<IssueDateInfo>(newsList.size)
                val iterator = newsList.iterator()
                while (iterator.hasNext()) {
                    val publication = iterator.next() as Publication2
                    arrayList.add(IssueDateInfo(publication))
                }
                arrayList
            } else {
                emptyList()
            })
        }))
        val consumer = ViewUpdateAdapter(0, { resource: Any? ->
            issuesSubject.onNext(resource as Resource<List<IssueDateInfo>>)
        })
        val observer = LambdaObserver(consumer, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, io.reactivex.internal.functions.Functions.emptyConsumer())
        observable2.subscribe(observer)
        // Keeping the observer here lets the next service change dispose it before a new
        // subscription starts.
        retryDisposables.add(observer)
    }


}
