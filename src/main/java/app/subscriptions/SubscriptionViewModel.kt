/*
 * Loads a service's subscriptions into LiveData and lets a single subscription be retried.
 * loadIxnoTorSubscriptions looks up the service from selectedServiceId, posts a loading state,
 * then posts either a date-sorted list for that service or an error. retrySubscription runs a hub
 * task off the main thread. On success it removes the subscription from the shown list; on failure
 * it posts a dialog whose retry button calls the same method again. Every observer goes into one
 * CompositeDisposable that is disposed when the ViewModel is cleared.
 */
package app.subscriptions

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.account.ActionResult
import app.account.DialogAction
import app.account.Resource
import app.account.StringResolver
import io.reactivex.internal.operators.completable.CompletableFromAction
import app.di3.AppContext
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.android.schedulers.AndroidSchedulers
import model.Subscription2
import io.reactivex.internal.observers.CallbackCompletableObserver
import io.reactivex.internal.observers.ConsumerSingleObserver
import subscription.SubscriptionManager
import io.reactivex.schedulers.Schedulers
import app.ui2.toError
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.net.exception.ResponseException
import publications.hub.HubTask

class SubscriptionViewModel(
    private val resources: StringResolver,
) : ViewModel() {
    /**
     * Holds the observers from both loads, so that disposing it in onCleared stops pending results
     * from reaching LiveData.
     */
    private val disposables = CompositeDisposable()

    /**
     * Moves from LoadingResource to SuccessResource or to the error built by toError.
     */
    val subscriptions = MutableLiveData<Resource<List<Subscription2>>>()
    val loading = MutableLiveData<Boolean>()
    /**
     * Set only when a retry fails; its positive action calls retrySubscription again.
     */
    val errorDialog = MutableLiveData<ActionResult>()
    /**
     * Set this before calling loadIxnoTorSubscriptions. If no service matches it, the load
     * does nothing.
     */
    var selectedServiceId: Long? = null

    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }

    fun retrySubscription(subscription: Subscription2) {
        loading.value = true
        val observer: CallbackCompletableObserver
        // HubTask is used as the Action of the Completable, so it runs on an io thread and its
        // result is seen on the main thread.
        CompletableFromAction(HubTask(1, subscription))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .also {
                // The observer is assigned inside also so it can be added to disposables once
                // subscribe returns.
                observer = CallbackCompletableObserver(Consumer<Throwable> {
                    loading.value = false
                    val retry = Runnable { retrySubscription(subscription) }
                    // A ResponseException shows its own message and any other error shows the
                    // connection text; a null message falls back to error_contacting_server.
                    val message = if (it is ResponseException) it.message
                    else resources.getString(R.string.error_connection)
                    errorDialog.value = ActionResult(
                        title = resources.getString(R.string.error_dialog_title),
                        message = message ?: resources.getString(R.string.error_contacting_server),
                        positiveAction = DialogAction(resources.getString(R.string.btn_retry), retry),
                        negativeAction = DialogAction(resources.getString(R.string.btn_cancel), null),
                    )
                }, Action {
                    // Drops the handled subscription from the shown list
                    with(subscriptions) { value = value?.withData(value?.data?.filter { it.id != subscription.id }) }
                    // If no list was loaded, the filter gives null and subscriptions stays null.
                    loading.value = false
                })
            }
            .subscribe(observer)
        disposables.add(observer)
    }

    fun loadIxnoTorSubscriptions() {
        // With no match, this returns before subscriptions or loading are touched.
        val service = AppContext.instance.serviceRepository.find(selectedServiceId) ?: return
        subscriptions.value = Resource.LoadingResource()
        val observer: ConsumerSingleObserver<List<Subscription2>>
        SubscriptionManager
            .fetchSubscriptions()
            .observeOn(AndroidSchedulers.mainThread())
            .also {
                // The service found above is captured here, so changing selectedServiceId during a
                // load does not change the filter.
                observer = ConsumerSingleObserver(Consumer { consumeSubscriptions(service, it) }, Consumer<Throwable> {
                    subscriptions.value = it.toError(resources)
                })
            }
            .subscribe(observer)
        disposables.add(observer)
    }

    // Keeps only the subscriptions of the given service, sorted by date
    private fun consumeSubscriptions(service: Service, items: List<Subscription2>) {
        // Example: items of services "a", "b" and "a", loaded for service "a", keep two items. An
        // empty result is still published as a success.
        val adsSubscriptions = mutableListOf<Subscription2>()
        items.forEach {
            // Matching is exact string equality between the service name and each subscription's
            // serviceName.
            if (service.name == it.serviceName) adsSubscriptions.add(it)
        }
        // Dates compare with compareTo, so the earliest subscription comes first.
        adsSubscriptions.sortWith(SubscriptionDateComparator.BY_DATE)
        subscriptions.value = Resource.SuccessResource(adsSubscriptions, false)
    }
}
