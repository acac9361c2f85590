/*
 * Turns authorization screen events into states and one-off effects. onEvent casts each incoming
 * event to AuthorizationEvent and hands it to a private handler. Handlers either read providers
 * from the UiProviderManager, start network or background work whose callback objects report back
 * through setState or emitAction, or post to the EventBus. Both asynchronous subscriptions are
 * added to disposables, which onCleared clears so their callbacks stop once the view model is
 * cleared.
 */
package com.evsanor.pressreader.android.accounts.authorization.fragments

import app.books.FunctionConsumer
import analytics.CompositeAnalyticsTracker
import bus.EventBus
import io.reactivex.internal.observers.CallbackCompletableObserver
import io.reactivex.internal.observers.ConsumerSingleObserver
import app.books.catalog.ConsumerFunctionAdapter
import app.books.catalog.UiProviderManager
import com.google.gson.JsonObject
import com.evsanor.pressreader.android.core.ServiceManager
import com.evsanor.pressreader.android.core.net.ApiRequest
import app.config.AppConfiguration
import app.config.GeneralInfo
import io.reactivex.internal.operators.completable.CompletableFromSingle
import app.auth.AuthPresenter
import app.auth.FetchDefaultTask
import app.events2.ManualSignInEvent
import app.functional.LambdaConsumer
import io.reactivex.internal.operators.single.SingleFromCallable
import app.authorization.listeners.UserNameUpdateTask
import mvi.AccountsViewModel
import mvi.ViewEvent
import rx.extensions.addDisposable
import app.gallery.ServiceProvider

class AuthorizationViewModel(
    val analyticsService: CompositeAnalyticsTracker,
    val appConfiguration: AppConfiguration,
    val generalInfo: GeneralInfo,
    val serviceManager: ServiceManager,
    val deviceAuthorizationManager: AuthPresenter,
    val clientConfigRepository: UiProviderManager
) : AccountsViewModel() {

    var isLoading: Boolean = false
    var isRecovering: Boolean = false
    var isAccountAddDisabled: Boolean = false
    var isSocialBinding: Boolean = false
    var isDestroyed: Boolean = false
    var userName: String? = null
    var providerKey: String? = null
    var recoveryEmail: String? = null
    var logonName: String? = null
    var isConnected: Boolean = false
    var isRegistered: Boolean = false
    var hasSocialOptions: Boolean = false
    var isPermissionGranted: Boolean = false
    var isServiceChanged: Boolean = false
    val disposables = io.reactivex.disposables.CompositeDisposable()
    val featureEnabled = appConfiguration.features.enabled

    /**
     * Stays Idle until a handler sets another state.
     */
    override val initialState = AuthorizationState.Idle

    override fun onEvent(event: ViewEvent) {
        // The cast throws for any ViewEvent that is not an AuthorizationEvent.
        when (val authorizationEvent = event as AuthorizationEvent) {
            AuthorizationEvent.BindNewSocialOptions -> onBindNewSocialOptions()
            AuthorizationEvent.OnGetOpenProvider -> onGetOpenProvider()
            is AuthorizationEvent.RecoveryAction -> recoveryAction(authorizationEvent)
            is AuthorizationEvent.OnServiceChangeRequired -> onServiceChangeRequired(authorizationEvent)
            AuthorizationEvent.SendServiceEvent -> sendServiceEvent()
            is AuthorizationEvent.SocialNetworkActivityResult -> socialNetworkActivityResult(authorizationEvent)
            AuthorizationEvent.SocialNetworkPermissionResult -> socialNetworkPermissionResult()
        }
    }

    override fun onCleared() {
        // clear disposes every tracked subscription but leaves the container usable.
        disposables.clear()
    }

    init {
        // Runs once per view model instance, at construction.
        analyticsService.trackSigninFormEvent()
    }

    private fun onBindNewSocialOptions() {
        // Uses the "signIn" provider set, while the other handlers read "manageAccount".
        val providers = clientConfigRepository.getProviders("signIn")
        emitAction(AuthorizationEffect.SocialOptionProvided(providers))
    }

    private fun onGetOpenProvider() {
        val providers = clientConfigRepository.getProviders("manageAccount")
        // A null or unmatched providerKey makes the lookup yield null, which the state then
        // carries.
        val provider = providers[providerKey]
        setState(AuthorizationState.SocialProviderState(provider))
    }

    private fun recoveryAction(event: AuthorizationEvent.RecoveryAction) {
        val userName = event.userName
        // Set before the request starts; the error callback or UserNameUpdateTask takes over from
        // here.
        setState(AuthorizationState.RecoveryInProgressState)
        val data = JsonObject().apply { addProperty("logonName", userName) }
        val request = ApiRequest(ServiceProvider.getService(), "auth/RecoverPassword").apply {
            body = data.toString()
        }
        // Completion goes to UserNameUpdateTask with the submitted name, and errors go to
        // RecoveryErrorHandler, which sets RecoveryStateError.
        val observer = CallbackCompletableObserver(ConsumerFunctionAdapter(2, RecoveryErrorHandler(this)), UserNameUpdateTask(this, userName))
        // Wrapping the post in a Completable keeps only success or failure, so the response value
        // is dropped.
        CompletableFromSingle(request.post()).subscribe(observer)
        // The observer is itself a Disposable, so onCleared can cancel a pending request.
        disposables.addDisposable(observer)
    }

    private fun onServiceChangeRequired(event: AuthorizationEvent.OnServiceChangeRequired) {
        val provider = event.provider
        // The default fetch runs on the io scheduler, and with no observeOn the callbacks also run
        // on that background thread.
        val single = SingleFromCallable(FetchDefaultTask(deviceAuthorizationManager)).subscribeOn(io.reactivex.schedulers.Schedulers.io())
        // Success emits OnServiceChanged with the requested provider and ignores the fetched
        // value; failure emits it with a null provider, so the view gets an effect either way.
        val observer = ConsumerSingleObserver(
            FunctionConsumer(2, ServiceChangedHandler(this, provider)),
            LambdaConsumer(ServiceErrorHandler(this), 3)
        )
        single.subscribe(observer)
        disposables.addDisposable(observer)
    }

    /**
     * Posts the serviceManager's current service inside a ManualSignInEvent.
     */
    private fun sendServiceEvent() = EventBus.post(ManualSignInEvent(serviceManager.currentService))

    private fun socialNetworkActivityResult(event: AuthorizationEvent.SocialNetworkActivityResult) {
        // Passes the result straight to the provider manager, which owns the social sign-in flows.
        clientConfigRepository.onActivityResult(event.requestCode, event.resultCode, event.data)
    }

    private fun socialNetworkPermissionResult() {
        val providers = clientConfigRepository.getProviders("manageAccount")
        // The permission result itself is not checked; every manageAccount provider is reset.
        providers.values.forEach { it.reset() }
    }

    /**
     * True only while not destroyed, with social login enabled in configuration and an active
     * service in the service manager.
     */
    fun isReady() =
        !isDestroyed && appConfiguration.socialSettings.socialLoginEnabled && serviceManager.activeService != null
}
