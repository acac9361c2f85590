/*
 * ViewModel for the startup splash and login flow. It decides at creation whether the splash
 * starts Closed or Loading, using configuration, preferences and the current service's
 * authorization. It listens on the event bus for service and device-auth events and publishes
 * subscription status into authState. All Rx subscriptions live in one CompositeDisposable that is
 * cleared when the ViewModel is cleared. Preferences record whether the splash was passed and when
 * the login was last shown.
 */
package com.evsanor.pressreader.android.oem

import io.reactivex.functions.BiConsumer
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.auth.AuthPresenter
import authevents.DeviceAuthEvent
import bus.EventBus
import com.evsanor.pressreader.android.core.ServiceManager
import app.account.SubscriptionState
import app.config.AppConfiguration
import app.config.AppSettings
import app.ui.library.ForwardingConsumer as ConsumerAdapter
import app.ui.library.ForwardingConsumer as DelegatingConsumer
import io.reactivex.disposables.CompositeDisposable
import app.events2.ServicePair
import java.util.Date
import license.LicenseManager
import license.LicenseResult
import io.reactivex.internal.observers.BiConsumerSingleObserver
import app.pageslider.thumbs.PreferenceWriter
import io.reactivex.internal.operators.single.SingleFromCallable
import app.gallery.ServiceProvider
import splash.AuthEventHandler
import splash.ServiceEventHandler
import splash.SplashState
import splash.SplashStateSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import app.bundles.BundleStatus

class SplashLoginViewModel(
    val appConfiguration: AppConfiguration,
    val userSettings: AppSettings,
    val serviceManager: ServiceManager,
    val deviceAuthorizationManager: AuthPresenter
) : ViewModel() {

    val disposables = CompositeDisposable()

    /**
     * This initializer calls shouldShowSplashLogin. It works here because the constructor
     * properties it reads are already set.
     */
    val splashState = MutableLiveData<SplashState>().apply {
        // The state is Closed only if skipping is configured, no login is due, and either the
        // splash was passed before or login on startup is off.
        setValue(if (appConfiguration.startup.skipSplash && !shouldShowSplashLogin() &&
                (userSettings.preferences.getBoolean("is_splash_passed", false) || !appConfiguration.authentication.loginOnStartup)) {
            SplashState.Closed
        } else {
            SplashState.Loading
        })
    }

    val authState = MutableLiveData<AuthState>()

    /**
     * This block runs after splashState and authState are initialized, so the handlers can use
     * both.
     */
    init {
        disposables.add(EventBus.listen(ServicePair::class.java).observeOn(AndroidSchedulers.mainThread())
            .subscribe(ConsumerAdapter(3, ServiceEventHandler(this))))

        disposables.add(EventBus.listen(DeviceAuthEvent::class.java).observeOn(AndroidSchedulers.mainThread())
            .subscribe(DelegatingConsumer(3, AuthEventHandler(this))))
    }

    /**
     * This disposes the bus subscriptions and any pending loadSplashState observer.
     */
    override fun onCleared() {
        disposables.clear()
    }

    /**
     * The preference is written on every call. The state changes only when it is not Closed yet,
     * which avoids emitting the same value again.
     */
    fun markSplashPassed() {
        PreferenceWriter.setPreference(userSettings.preferences, "is_splash_passed", true)

        if (splashState.value != SplashState.Closed) {
            splashState.setValue(SplashState.Closed)
        }
    }


    fun shouldShowSplashLogin(): Boolean {
        val service = serviceManager.getCurrentService()

        // A current service that is already authorized never needs the splash login.
        if (service?.isAuthorized() == true) {
            return false
        }

        val appConfig = appConfiguration.authentication

        val preferences = userSettings.preferences

        // need_to_show_splash_login defaults to true when it is missing.
        if (!appConfig.loginOnStartup || preferences.getBoolean("need_to_show_splash_login", true).not()) {
            return false
        }
        return when (appConfig.authOnStartupMode) {
            AppConfiguration.AuthOnStartupMode.EveryTime -> {
                true
            }
            AppConfiguration.AuthOnStartupMode.EveryDay -> {
                (System.currentTimeMillis() - preferences.getLong("last_time_splash_login_shown", 0)) >=
                        appConfig.authOnStartupDays * 1000 * 60 * 60 * 24
            }
            AppConfiguration.AuthOnStartupMode.Once -> {
                // This is true only while no show time has been saved by markSplashLoginShown.
                preferences.getLong("last_time_splash_login_shown", 0) == 0L
            }
            AppConfiguration.AuthOnStartupMode.Never -> {
                false
            }
        }
    }

    fun authorizeDevice(resultConsumer: (LicenseResult) -> Unit) {
        // When the experiment is off, the consumer is called at once with UNKNOWN and no
        // authorization starts.
        if (userSettings.isOnboardingExperimentEnabled.not()) {
            resultConsumer(LicenseResult.UNKNOWN)
            return
        }

        val service = ServiceProvider.getService()
        // The shared disposables are passed in so that any work the license manager adds is
        // cleared together with this ViewModel.
        LicenseManager.getInstance().authorize(service, disposables, resultConsumer)
    }

    fun deauthorizeDevice() {
        deviceAuthorizationManager.setAuthorized(serviceManager.getCurrentService(), false)
        // The current service is first marked not authorized, and then the presenter syncs.
        deviceAuthorizationManager.sync()
    }

    fun loadSplashState() {
        // SplashStateSource runs on the io scheduler, and the result arrives on the main thread.
        val single = SingleFromCallable(SplashStateSource())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

        val observer = BiConsumerSingleObserver(BiConsumer load@{ subscriptionState: SubscriptionState?, _: Throwable? ->
            if (subscriptionState == null) return@load
            // Days left until the first active entitlement ends, or until the subscription expires
            val daysToExpire = if (subscriptionState.activeEntitlements.isNotEmpty()) {
                // The first active entitlement is cast to BundleStatus and its endDate is used.
                SubscriptionState.daysUntil(Date((subscriptionState.activeEntitlements.first() as BundleStatus).endDate))
            } else {
                SubscriptionState.daysUntil(subscriptionState.expiryDate)
            }

            // The third flag is true when there are no active entitlements or no paid plan.
            authState.setValue(AuthState.Status(daysToExpire,
                subscriptionState.isExpired,
                subscriptionState.activeEntitlements.isEmpty() || !subscriptionState.hasPaidPlan
            ))
        })
        single.subscribe(observer)

        // Tracking the observer lets onCleared dispose a load that is still in flight.
        disposables.add(observer)
    }

    companion object {

        /**
         * The timestamp is saved only when the state actually changes to Authorization. Calling
         * this again while already in Authorization leaves the last shown time unchanged.
         */
        @JvmStatic
        fun markSplashLoginShown(viewModel: SplashLoginViewModel) {
            val splashState = viewModel.splashState
            if (splashState.value != SplashState.Authorization) {
                splashState.setValue(SplashState.Authorization)

                viewModel.userSettings.preferences.edit().putLong(
                    "last_time_splash_login_shown",
                    System.currentTimeMillis()
                ).apply()
            }
        }
    }

}
