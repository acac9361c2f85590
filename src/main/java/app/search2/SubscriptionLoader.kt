/*
 * Loads subscription categories when state is Empty and holds the outcome for the publications
 * screen. load chains LoadCatalogCallable and FetchSubscriptionsStep on the io scheduler, then
 * switches to the main thread. It ends in ApplyLoadedStep or ApplyFetchError, and both of these
 * write state and call the caller's completion. refreshPending ties a call made mid-load to a
 * rerun after that load succeeds.
 */
package app.search2

import app.account.Resource
import app.articles2.Category
import app.di3.AppContext
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.internal.observers.ConsumerSingleObserver
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList

class SubscriptionLoader {
    /**
     * Set by ApplyLoadedStep from the second item of a fetched pair.
     */
    var errorMessage: String? = null

    var state: Resource<List<Category>> = Resource.Empty()

    var refreshPending: Boolean = false

    val disposables: CompositeDisposable = CompositeDisposable()

    /** [state], under the name the publications screen reads and resets it by. */
    var result: Resource<List<Category>>
        get() = state
        set(value) {
            state = value
        }

    /** [refreshPending], under the name the publications screen resets it by. */
    var loading: Boolean
        get() = refreshPending
        set(value) {
            refreshPending = value
        }

    fun load(completion: (Resource<List<Category>>) -> Unit) {
        // This is a single flag, so several calls during one load cause one rerun. ApplyLoadedStep
        // performs that rerun with its own completion, so the callbacks of later callers are not
        // invoked directly.
        if (state is Resource.LoadingResource) {
            // A load is already running; run again once it completes
            refreshPending = true
            return
        }

        // In any other state, or when there is no current service, the call returns without ever
        // calling completion.
        if (state is Resource.Empty && AppContext.instance().serviceManager().currentService() != null) {
            val currentState: Resource<List<Category>> = state
            state = Resource.loading(currentState)

            // Shared by FetchSubscriptionsStep and ApplyLoadedStep, so the latter can tell by
            // identity that nothing was fetched.
            val loadedCategories: ArrayList<Category> = ArrayList<Category>()
            // With kind 0, SwitchConsumer forwards the error straight to ApplyFetchError.
            disposables.add(
                Single.fromCallable<Boolean>(
                    LoadCatalogCallable(this)
                ).flatMap<Pair<List<Category>, String>>(
                    FetchSubscriptionsStep(loadedCategories, this)
                ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(
                    ConsumerSingleObserver<Pair<List<Category>, String>>(
                        ApplyLoadedStep(
                            loadedCategories, this,
                            currentState, completion
                        ), SwitchConsumer(0, ApplyFetchError(this, completion))
                    )
                )
            )
        }
    }
}
