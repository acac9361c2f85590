package publications.hub

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.account.SubscriptionState
import app.catalog3.SubscriptionStatusLoader
import app.config.AppConfiguration
import com.evsanor.pressreader.android.core.Service
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * The home screen's model: the configuration that picks the screen it shows, and the
 * subscription state of the current service with whether it is still loading.
 */
class HubViewModel(val appConfiguration: AppConfiguration) : ViewModel() {

    /** The current service's subscription, once loaded. */
    val subscriptionState = MutableLiveData<SubscriptionState>()

    /** True while the subscription is loading. */
    val loadingState = MutableLiveData(false)

    private val disposables = CompositeDisposable()

    /** Loads the service's subscription state; a failed load leaves the last state in place. */
    fun loadSubscription(service: Service) {
        loadingState.value = true
        disposables.add(
            Single.fromCallable { SubscriptionStatusLoader.loadSubscriptionStatus(service) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally { loadingState.value = false }
                .subscribe({ subscriptionState.value = it }, { logging.Logger.log(it) })
        )
    }

    override fun onCleared() {
        disposables.clear()
    }
}
