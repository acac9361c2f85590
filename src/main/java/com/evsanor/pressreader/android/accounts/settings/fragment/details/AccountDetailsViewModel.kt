/*
 * Runs the account details screen. onEvent turns each view event into a one-shot action for the
 * view, or starts an RxJava request whose result is copied into AccountDetailsState through
 * setState. loadData can start three separate requests: subscription status with active bundles,
 * external-system providers with linked profiles, and synced user settings. It then sets the
 * profile image URL. Every observer is added to disposables, which onCleared disposes, so pending
 * callbacks stop once the view model is cleared.
 */
package com.evsanor.pressreader.android.accounts.settings.fragment.details

import display.DensityUtils
import androidx.lifecycle.viewModelScope
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.ServiceManager
import com.evsanor.pressreader.android.core.net.ApiRequest
import com.evsanor.pressreader.android.core.net.AuthService
import com.evsanor.pressreader.android.view.model.UserInfo
import kotlinx.coroutines.Dispatchers
import app.network.ConnectivityUtils
import app.account.ReachabilityTask
import app.account.ServiceReachability
import app.account.SubscriptionState
import analytics.CompositeAnalyticsTracker
import app.books.catalog.UiProviderManager
import app.functional2.AccountDetailsState
import java.util.concurrent.Callable
import kotlinx.coroutines.launch
import app.auth.AuthPresenter
import com.evsanor.pressreader.android.accounts.settings.fragment.details.ErrorFallback
import com.evsanor.pressreader.android.accounts.settings.fragment.details.ResponseMapper
import app.config.AppConfiguration
import app.catalog3.ActiveUserBundlesLoader
import app.catalog3.CancelBundleTask
import app.catalog3.SubscriptionRequests
import app.catalog3.SubscriptionStatusLoader
import app.catalog3.UserSettingsLoader
import app.gallery.ServiceProvider
import app.di3.AppContext
import app.auth3.AccessTokenUrlBuilder
import mvi.AccountsViewModel
import mvi.SettingsItemSource
import mvi.ViewEvent
import rx.extensions.addDisposable

class AccountDetailsViewModel : AccountsViewModel {
    /**
     * The account shown on this screen. It is assigned from outside after construction and read by
     * many handlers, so its value when an event arrives decides what runs; several branches skip
     * silently while it is null.
     */
    var service: Service? = null
    val deviceAuthorizationManager: AuthPresenter
    val appConfiguration: AppConfiguration
    val analyticsTracker: CompositeAnalyticsTracker
    val getAuthUrlUseCase: AccessTokenUrlBuilder
    val clientConfigRepository: UiProviderManager
    val serviceReachability: ServiceReachability
    val serviceManager: ServiceManager
    /**
     * Holds every observer this view model subscribes, so one dispose call cancels all in-flight
     * requests.
     */
    val disposables = io.reactivex.disposables.CompositeDisposable()

    override fun onCleared() {
        // After this, any observer added through addDisposable is a disposed container's problem;
        // requests should not be started once the view model is cleared.
        disposables.dispose()
    }

    constructor(
        deviceAuthorizationManager: AuthPresenter,
        appConfiguration: AppConfiguration,
        analyticsTracker: CompositeAnalyticsTracker,
        getAuthUrlUseCase: AccessTokenUrlBuilder,
        clientConfigRepository: UiProviderManager
    ) : super() {
        this.deviceAuthorizationManager = deviceAuthorizationManager
        this.appConfiguration = appConfiguration
        this.analyticsTracker = analyticsTracker
        this.getAuthUrlUseCase = getAuthUrlUseCase
        this.clientConfigRepository = clientConfigRepository
        // These two are not injected but taken from the AppContext singleton, so that instance
        // must exist before this view model is constructed.
        serviceReachability = AppContext.getInstance().getServiceReachability()
        serviceManager = AppContext.getInstance().getServiceManager()
    }

    override val initialState: SettingsItemSource = AccountDetailsState()

    override fun onEvent(event: ViewEvent) {
        // Any other ViewEvent type makes this cast throw ClassCastException before the when is
        // reached.
        val detailsEvent = event as AccountDetailsEvent
        when (detailsEvent) {
            is AccountDetailsEvent.ServiceInfoClicked -> {
                service?.let { emitAction(AccountDetailsAction.ShowServiceInfo(it.name)) }
            }
            is AccountDetailsEvent.ProviderClicked -> {
                val tag = detailsEvent.tag
                val provider = detailsEvent.provider
                // With no provider, the settings screen for the tag opens, and only when a service
                // is set.
                if (provider == null) {
                    service?.let { emitAction(AccountDetailsAction.ShowProviderSettings(tag, it)) }
                } else {
                    val profileName = provider.associatedSubscriptionBehaviourProfileName
                    // A provider with a subscription profile name first fetches an auth URL:
                    // success opens auth with that URL, and any failure falls back to the plain
                    // login screen, which is also shown directly when there is no profile name.
                    if (profileName != null) {
                        val authUrlRequest = SubscriptionRequests.getAuthUrl(profileName)
                        val observer = io.reactivex.internal.observers.ConsumerSingleObserver<String>(
                            { url -> emitAction(AccountDetailsAction.ShowProviderAuth(tag, url)) },
                            { emitAction(AccountDetailsAction.ShowProviderLogin(tag)) }
                        )
                        authUrlRequest.subscribe(observer)
                        disposables.addDisposable(observer)
                    } else {
                        emitAction(AccountDetailsAction.ShowProviderLogin(tag))
                    }
                }
            }
            is AccountDetailsEvent.IncludeBookmarksChanged -> {
                // Only the changed flag comes from the event; the other is read from current state
                // and defaults to false when no settings have loaded, so toggling bookmarks before
                // settings arrive also sends includeThumbnails=false.
                val includeThumbnails =
                    (state.value as AccountDetailsState).currentSettings?.includeThumbnails
                        ?: false
                updateSettings(detailsEvent.enabled, includeThumbnails)
            }
            is AccountDetailsEvent.IncludeThumbnailsChanged -> {
                val includeBookmarks =
                    (state.value as AccountDetailsState).currentSettings?.includeBookmarks
                        ?: false
                updateSettings(includeBookmarks, detailsEvent.enabled)
            }
            is AccountDetailsEvent.CancelBundle -> {
                // The cancel task runs on the IO scheduler and receives the current service, which
                // may be null.
                val cancelRequest = io.reactivex.internal.operators.completable.CompletableFromAction(CancelBundleTask(detailsEvent.bundleId, service)).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                // Shows the loading indicator as soon as the cancellation starts
                val completable = io.reactivex.internal.operators.completable.CompletablePeek(
                    cancelRequest,
                    { emitAction(AccountDetailsAction.ShowLoading(true)) },
                    io.reactivex.internal.functions.Functions.emptyConsumer(),
                    io.reactivex.internal.functions.Functions.EMPTY_ACTION,
                    { emitAction(AccountDetailsAction.ShowLoading(false)) }, io.reactivex.internal.functions.Functions.EMPTY_ACTION, io.reactivex.internal.functions.Functions.EMPTY_ACTION
                )
                // The peek above passes ShowLoading(false) in its onTerminate slot, so the
                // indicator hides on both error and completion, before these callbacks run; on
                // completion loadData refreshes every section.
                val observer = io.reactivex.internal.observers.CallbackCompletableObserver(
                    { error ->
                        timber.log.Timber.Forest.d(error)
                        emitAction(AccountDetailsAction.ShowError(error.message))
                    },
                    { loadData() }
                )
                completable.subscribe(observer)
                disposables.addDisposable(observer)
            }
            AccountDetailsEvent.SignOutConfirmed -> {
                // Sign-out runs on the IO dispatcher inside viewModelScope, so clearing the view
                // model cancels it; an exception is only logged, and neither outcome emits an
                // action.
                viewModelScope.launch(Dispatchers.IO) {
                    try {
                        deviceAuthorizationManager.signOut()
                    } catch (exc: Exception) {
                        timber.log.Timber.Forest.d(exc)
                    }
                }
            }
            AccountDetailsEvent.SignOutClicked -> {
                // The confirmed branch above does not check service, only this one does.
                if (service != null) {
                    emitAction(AccountDetailsAction.SignOut)
                }
            }
            AccountDetailsEvent.ProfileEditorClicked -> {
                emitAction(AccountDetailsAction.OpenProfileEditor)
            }
            AccountDetailsEvent.LogoutClicked -> {
                emitAction(AccountDetailsAction.Logout)
            }
            AccountDetailsEvent.Refresh -> {
                loadData()
            }
            AccountDetailsEvent.ProfileImageRequested -> {
                loadProfileImage()
            }
            AccountDetailsEvent.SubscriptionManagementClicked -> {
                emitAction(AccountDetailsAction.OpenSubscriptionManagement)
            }
            AccountDetailsEvent.ChooseWhoPaysClicked -> {
                emitAction(AccountDetailsAction.ShowChooseWhoPays)
            }
            AccountDetailsEvent.ShareIdentityDataToggled -> {
                // The flag is flipped on the service object itself, then mirrored into state;
                // without a service the event is ignored.
                service?.let { currentService ->
                    val shouldUseReader = !currentService.shareIdentityWithReader
                    currentService.updateShareIdentityWithReader(shouldUseReader)
                    // The changed setting requires the service reachability to be checked again
                    serviceReachability.lastRefreshTime = 0L
                    AppContext.getInstance()?.let {
                        // The check is queued only when an AppContext instance exists; the state
                        // update below runs either way.
                        serviceReachability.taskQueue.execute(ReachabilityTask(serviceReachability, true))
                    }
                    setState(
                        (state.value as AccountDetailsState).copy(
                            sharesIdentityDataWithReader = shouldUseReader,
                        )
                    )
                }
            }
            is AccountDetailsEvent.UnlinkExternalSystem -> {
                // Deletes the link for the event's profile id; the response body is dropped by
                // turning the Single into a Completable, errors go to LogAndDispatchError and
                // success reloads the data.
                val request = ApiRequest(ServiceProvider.getService(), "profile/ExternalSystems/${detailsEvent.profileId}")
                request.method = "DELETE"

                val completable = io.reactivex.internal.operators.completable.CompletableFromSingle(request.execute())
                val observer = io.reactivex.internal.observers.CallbackCompletableObserver(LogAndDispatchError(this), { loadData() })
                completable.subscribe(observer)
                disposables.addDisposable(observer)
            }

            is AccountDetailsEvent.ExternalSystemLoginClicked -> {
                val profileId = detailsEvent.profileId
                val currentService = service
                // The auth URL and the token are fetched in parallel. The token is wrapped in a
                // list because an RxJava 2 callable returning null fails the Single; with the
                // list, a null token reaches OpenAuthUrl as token.first().
                val authRequest = io.reactivex.Single.zip(
                    SubscriptionRequests.getAuthUrl(profileId),
                    io.reactivex.internal.operators.single.SingleFromCallable(Callable { listOf(AuthService.getAuthToken(currentService)) }).subscribeOn(io.reactivex.schedulers.Schedulers.io()),
                    { authenticationUrl: String, token: List<String?> -> Pair(authenticationUrl, token.first()) }
                )
                // If either zipped source fails, the whole request fails and only the error
                // message is shown.
                val observer = io.reactivex.internal.observers.ConsumerSingleObserver<Pair<String, String?>>(
                    { (url, token) -> emitAction(AccountDetailsAction.OpenAuthUrl(url, token)) },
                    { error ->
                        timber.log.Timber.Forest.d(error)
                        emitAction(AccountDetailsAction.ShowError(error.message))
                    }
                )
                authRequest.subscribe(observer)
                disposables.addDisposable(observer)
            }

            else -> {}
        }
    }

    /**
     * The requests finish in no fixed order. Each success handler reads state.value when it runs
     * and copies only its own fields, so results from different requests do not overwrite one
     * another.
     */
    fun loadData() {
        // Example: isSignInOnly=false, bundles disabled, subscriptions enabled gives true;
        // isSignInOnly=true gives false whatever the other flags are.
        val loadSubscriptions = !appConfiguration.authorization.isSignInOnly &&
            (appConfiguration.accountSettings.isBundlesEnabled || appConfiguration.accountSettings.isSubscriptionsEnabled)
        if (loadSubscriptions) {
            val statusRequest = SubscriptionStatusLoader.getSubscriptionStatusAsync(service)
            // service!! throws NullPointerException right here when no service is set, before
            // anything is subscribed.
            val bundlesRequest = io.reactivex.internal.operators.single.SingleFromCallable(ActiveUserBundlesLoader(service!!)).subscribeOn(io.reactivex.schedulers.Schedulers.io())
            // The status arrives untyped and is cast to SubscriptionState in the zipper; a failure
            // in either request is only logged and state is left unchanged.
            val subscriptionRequest = io.reactivex.Single.zip(
                statusRequest,
                bundlesRequest,
                { status: Any, bundles: List<*> -> Pair(status as SubscriptionState, bundles) }
            )
            val observer = io.reactivex.internal.observers.ConsumerSingleObserver<Pair<SubscriptionState, List<*>>>(
                { (subscriptionState, bundles) ->
                    setState(
                        (state.value as AccountDetailsState).copy(
                            subscriptionState = subscriptionState,
                            linkedProviders = bundles,
                        )
                    )
                },
                { timber.log.Timber.Forest.d(it) }
            )
            subscriptionRequest.subscribe(observer)
            disposables.addDisposable(observer)
        }

        if (appConfiguration.accountSettings.isExternalSystemsEnabled) {
            val currentService = service
            // External systems are queried only for an authorized account that is neither external
            // nor anonymous.
            if (currentService != null
                && currentService.isAuthorized
                && !currentService.isExternalAccount
                && !currentService.isAnonymous()
            ) {
                val signInOnly = appConfiguration.authorization.isSignInOnly
                // getProviders runs synchronously while the request is being built, with key
                // "signIn" in sign-in-only mode and "manageAccount" otherwise; Single.just only
                // wraps the value already computed.
                val providersRequest = io.reactivex.Single.just(
                    if (signInOnly) {
                        clientConfigRepository.getProviders("signIn")
                    } else {
                        clientConfigRepository.getProviders("manageAccount")
                    }
                )
                val linkedProfilesResponse = ApiRequest(ServiceProvider.getService(), "profile/ExternalSystems")
                    .get()
                // Errors from the linked-profiles call are replaced by ErrorFallback's value, so
                // the zip fails only when that replacement or the providers side fails.
                val linkedProfilesRequest = io.reactivex.internal.operators.single.SingleOnErrorReturn(io.reactivex.internal.operators.single.SingleMap(linkedProfilesResponse, ResponseMapper(1)), ErrorFallback(), null)
                val externalSystemsRequest = io.reactivex.Single.zip(
                    providersRequest,
                    linkedProfilesRequest,
                    { providers: Map<*, *>, linkedProfiles: Map<*, *> -> Pair(providers, linkedProfiles) }
                )
                val observer = io.reactivex.internal.observers.ConsumerSingleObserver<Pair<Map<*, *>, Map<*, *>>>(
                    { (providers, linkedProfiles) ->
                        setState(
                            (state.value as AccountDetailsState).copy(
                                providerData = providers.values.toList(),
                                linkedProviderProfiles = linkedProfiles
                            )
                        )
                    },
                    { timber.log.Timber.Forest.d(it) }
                )
                externalSystemsRequest.subscribe(observer)
                disposables.addDisposable(observer)
            }
        }

        val isOnline = ConnectivityUtils.isOnline()
        val currentService = service
        // Settings load only while the device is online, for a non-anonymous account that has
        // settings sync enabled.
        if (currentService != null && !currentService.isAnonymous() && isOnline) {
            val settingsService = service
            if (settingsService != null && settingsService.isSettingsSyncEnabled) {
                val settingsRequest = UserSettingsLoader.loadSettings(settingsService)
                // ReloadDispatcher shows the loading indicator on subscribe, and doFinally hides
                // it after success, error or disposal.
                val settingsWithLoading = io.reactivex.internal.operators.single.SingleDoFinally(
                    io.reactivex.internal.operators.single.SingleDoOnSubscribe(settingsRequest, ReloadDispatcher(this)),
                    { emitAction(AccountDetailsAction.ShowLoading(false)) }
                )
                val observer = io.reactivex.internal.observers.ConsumerSingleObserver<UserInfo>(
                    { settings ->
                        setState(
                            (state.value as AccountDetailsState).copy(
                                currentSettings = settings
                            )
                        )
                    },
                    ErrorMessageDispatcher(this)
                )
                settingsWithLoading.subscribe(observer)
                disposables.addDisposable(observer)
            }
        }

        // This runs synchronously on every load, before any of the requests above complete.
        loadProfileImage()
    }

    /**
     * Adds square size parameters of 160 dp in pixels to the avatar URL. If dpToPx(160) is 480,
     * "avatar.jpg" becomes "avatar.jpg?width=480&height=480", and a URL that already has "?" gets
     * "&width=480&height=480". Nothing happens when the service or avatarUrl is null.
     */
    fun loadProfileImage() {
        service?.let {
            it.avatarUrl?.let { url ->
                val height = DensityUtils.dpToPx(160).toString()
                val urlParameterSymbol = if (url.contains("?")) "&" else "?"
                val urlWithParams =
                    StringBuilder(url).append(urlParameterSymbol).append("width=${height}&height=${height}").toString()
                setState(
                    (state.value as AccountDetailsState).copy(
                        profileImage = urlWithParams
                    )
                )
            }
        }
    }

    fun updateSettings(includeBookmarks: Boolean, includeThumbnails: Boolean) {
        // The loader takes thumbnails before bookmarks, the reverse of this method's parameter
        // order.
        val updateRequest = UserSettingsLoader.updateSettings(
            service,
            includeThumbnails,
            includeBookmarks
        )
        val observer = io.reactivex.internal.observers.CallbackCompletableObserver(
            { error ->
                timber.log.Timber.Forest.d(error)
                emitAction(AccountDetailsAction.ShowError(error.message))
            },
            {
                // State changes only after the server accepts the update. If no settings have
                // loaded, copy on null yields null and currentSettings stays null.
                val settings =
                    (state.value as AccountDetailsState).currentSettings?.copy(
                        includeBookmarks = includeBookmarks,
                        includeThumbnails = includeThumbnails,
                    )
                setState(
                    (state.value as AccountDetailsState).copy(
                        currentSettings = settings,
                    )
                )
            }
        )
        updateRequest.subscribe(observer)
        disposables.addDisposable(observer)
    }
}
