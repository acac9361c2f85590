package app.auth

import androidx.lifecycle.ViewModel
import app.di3.AppContext
import app.recent.Injector
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers

/**
 * A view model whose requests need this device to be authorized on the current service: a request
 * the server refused for want of authorization is retried after [reauthorize].
 */
abstract class AuthorizedViewModel : ViewModel() {

    /** Asks the server to authorize this device again for the current service. */
    fun reauthorize(): Completable = Completable.fromAction {
        val service = AppContext.getInstance().serviceManager.currentService
        Injector.component.authPresenter.authorizeDevice(service, true)
    }.subscribeOn(Schedulers.io())
}
