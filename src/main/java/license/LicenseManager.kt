package license

import app.recent.Injector
import authevents.DeviceAuthEvent
import bus.EventBus
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.net.exception.DeviceLimitException
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

/**
 * Authorizes this device for a service's account on the server (the app's AuthPresenter does the
 * request) and tells the answer: to the caller on the main thread, and to the app as a
 * [DeviceAuthEvent].
 */
class LicenseManager private constructor() {

    /**
     * Asks the server off the main thread; the request is held in [disposables], so clearing them
     * drops the answer. Without a service the answer is [LicenseResult.UNKNOWN].
     */
    fun authorize(service: Service?, disposables: CompositeDisposable, resultConsumer: (LicenseResult) -> Unit) {
        if (service == null) {
            resultConsumer(LicenseResult.UNKNOWN)
            return
        }
        disposables.add(
            Single.fromCallable { request(service) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    EventBus.post(DeviceAuthEvent(service, result == LicenseResult.AUTHORIZED))
                    resultConsumer(result)
                }, { error ->
                    Timber.e(error)
                    resultConsumer(LicenseResult.UNKNOWN)
                })
        )
    }

    private fun request(service: Service): LicenseResult =
        try {
            Injector.component.authPresenter.authorizeDevice(service, true)
            if (service.isAuthorized()) LicenseResult.AUTHORIZED else LicenseResult.NOT_AUTHORIZED
        } catch (e: DeviceLimitException) {
            LicenseResult.DEVICE_LIMIT
        }

    companion object {
        private val instance = LicenseManager()

        @JvmStatic
        fun getInstance(): LicenseManager = instance
    }
}
