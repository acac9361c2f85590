/*
 * Works out whether the reader may open one issue of a publication, and if not, sends them to
 * payment, sign-in, a purchase confirmation or an error dialog. The issue lives in state
 * (publication code, date, service). setIssue, the cid/issueDate/service properties or the static
 * chooseService fill it, and start, open or openIssue launch the background check.
 * handleOrderResponse reads the headers of an issues response and picks the next screen. The
 * ordering flag keeps a second order from starting while one runs, and dismissCallback or finish
 * report the outcome to callback once. The open, retry, external-login and event-bus subscriptions
 * go into subscriptions so they can be disposed together.
 */
package app.account

import android.app.Activity
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import androidx.appcompat.app.AlertDialog
import app.authdialog.AuthHost
import app.billing2.ErrorConsumer
import app.billing2.ResponseConsumer
import app.billing2.ServiceResponseConsumer
import app.books.catalog.ServiceStateTracker
import app.books.catalog.UiProviderManager
import app.bundles.ConsumerWrapper
import app.bundles.FunctionAdapter2
import app.catalog3.ApiRequest
import app.catalog3.ServiceKeyConsumer
import app.catalog3.SubscriptionStatusLoader
import app.config.AppConfiguration
import app.sqlite.Database
import library.LibraryRepository
import app.di3.AppContext
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import bus.EventBus
import io.reactivex.internal.functions.Functions
import app.gallery.LogUtil
import app.gallery.ServiceProvider
import dagger.Lazy
import app.layout2.IssueInfo
import library.MyLibraryCatalog
import app.library.MyLibraryItem
import logging.Logger
import io.reactivex.android.schedulers.AndroidSchedulers
import app.observers.CallbackObserver
import io.reactivex.internal.operators.maybe.MaybeCallbackObserver
import io.reactivex.internal.operators.single.SingleFromCallable
import io.reactivex.internal.operators.single.SingleFlatMap
import io.reactivex.internal.operators.single.SingleDoOnSuccess
import io.reactivex.internal.operators.single.SingleMap
import app.popup.PopupDialog
import app.progress.ProgressTransformer
import app.billing.PurchaseRequest as PendingRequest
import io.reactivex.schedulers.Schedulers
import app.settings.dialogs.MirovikController
import io.reactivex.functions.Consumer
import analytics.CompositeAnalyticsTracker
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.core.GetIssuesResponse
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo
import com.evsanor.pressreader.android.core.catalog.Publication2
import com.evsanor.pressreader.android.core.analytics.customprofiles.AnalyticsTracker
import com.evsanor.pressreader.android.core.analytics.customprofiles.ProfileTracker
import com.evsanor.pressreader.android.core.analytics.customprofiles.IssueDownloadTracker
import com.evsanor.pressreader.android.core.net.exception.ResponseException
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import navigation.NavigationController
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.LinkedList
import java.util.Locale

/**
 * Handles one order at a time. The flag fields below shape the payment screen's bundle and a few
 * branches of handleOrderResponse, so set them before the order starts.
 */
class OrderHelper(
    @JvmField val activity: Activity,
    @JvmField val dataStore: LibraryRepository,
    val hotspotManager: MirovikController,
    val settings: AppConfiguration,
    val issueRepository: MyLibraryCatalog,
    @JvmField val fragmentRouter: NavigationController,
    val accountManager: DialogHelper,
    @JvmField val analytics: CompositeAnalyticsTracker,
    val profileProvider: Lazy<AnalyticsTracker>,
    val libraryProvider: UiProviderManager,
    val hotspotChecker: ServiceStateTracker
) {
    /**
     * This class only adds to it, apart from removing the replaced event-bus listener. Disposing
     * of the whole set is left to whoever holds the helper.
     */
    val subscriptions: CompositeDisposable = CompositeDisposable()
    /**
     * The event-bus listener from the last showPaymentFragment call, kept so the next call can
     * take it out of subscriptions first. CompositeDisposable.remove also disposes it.
     */
    private var serviceKeyDisposable: Disposable? = null
    /**
     * The order being worked on. setIssue, chooseService and the delegating properties write it,
     * and handleOrderResponse and the dialogs read it.
     */
    @JvmField val state = OrderState()

    /**
     * showPaymentFragment copies these into the payment bundle as they stand.
     * showSingleIssueAsLatest also decides, in the default branch of handleOrderResponse, whether
     * an accepted response still goes to payment.
     */
    var isLong: Boolean = false
    var newspaperInfo: NewspaperInfo? = null
    var showSingleIssueAsLatest: Boolean = false
    /**
     * Together with settings.purchase.isEnabled, these three decide the premium-confirmation flag
     * of the payment bundle; it is true only when all four are false.
     */
    var hasPremiumAccess = false
    var hasPendingPayment = false
    var isPremiumPurchase = false
    var processAfterSignIn = false
    var stateListener: OrderListener? = null
    /**
     * Receives the outcome of one order. dismissCallback clears it after the first call, so later
     * results are dropped until a new callback is set.
     */
    var callback: ResultCallback? = null
    var responseListener: ResponseListener? = null
    /**
     * Set by openIssue and cleared by finish and by the failing branches of handleOrderResponse.
     * While true, openIssue does nothing. At the end of handleOrderResponse a false value means
     * failure and brings up the error dialog.
     */
    @JvmField var ordering: Boolean = false
    var pendingRequest: PendingRequest? = null
    @JvmField var dialogShown: Boolean = false

    /**
     * The event type showPaymentFragment listens for on the event bus. Each one posted while the
     * listener is active goes, on the main thread, to a ServiceKeyConsumer built with this helper.
     */
    class ServiceKey(val serviceRef: Service?, val issueCode: String?)

    interface OrderListener

    /**
     * Gets whatever is passed to dismissCallback or finish. handleOrderResponse itself only ever
     * passes true.
     */
    interface ResultCallback {
        fun onResult(success: Boolean)
    }

    interface ResponseListener {
        fun onSuccess(response: GetIssuesResponse?)
        fun onFailure(response: GetIssuesResponse?)
    }

    /**
     * The cid, issueDate and service properties of OrderHelper read and write these fields, so
     * either path changes the same order.
     */
    class OrderState {
        /**
         * setIssue sets it to the first four characters of an issue code. handleOrderResponse uses
         * it with the date for the issue key, and chooseService uses it in the preferred-service
         * setting key.
         */
        @JvmField var newspaperCode: String? = null
        var issueDate: IssueDateInfo? = null
        var isFreeIssue = false
        var isSubscribed = false
        @JvmField var service: Service? = null
        /**
         * The subscription status of service; chooseService sets the two fields together. Result
         * 10 reads its currency code for the payment screen.
         */
        @JvmField var serviceInfo: SubscriptionState? = null
        var handled = false
        /**
         * When it carries an external id and hotspotManager's account is not authorized, result 10
         * starts an external login instead of opening the payment screen.
         */
        @JvmField var account: SubscriptionStatusLoader.ExternalAccount? = null
        /** Whether the service holds a subscription to the newspaper, so any date can be ordered. */
        var hasIssueDate = false
        /** Whether the order also subscribes to the newspaper. */
        var subscribe = false
        /** Whether new issues of the newspaper are delivered to the library by themselves. */
        var isDelivery = false
        /** Whether the newspaper is among the reader's favorites. */
        var isFavorite = false

        /** [isDelivery], as the auto-download switch of the publication screen reads and sets it. */
        var isEnabled: Boolean
            get() = isDelivery
            set(value) {
                isDelivery = value
            }

        /** The newspaper the order is for. */
        val id: String?
            get() = newspaperCode
    }

    /**
     * Delivers a result at most once per callback, because the field is cleared after the call.
     * Unlike finish, it leaves ordering as it is.
     */
    fun dismissCallback(success: Boolean) {
        if (callback != null) {
            callback!!.onResult(success)
            callback = null
        }
    }

    /**
     * Ends the order in progress: a new one may start, and the callback gets the result.
     */
    fun finish(success: Boolean) {
        // Cleared before the callback runs, so a callback that starts a new order through
        // openIssue is not turned away.
        ordering = false
        dismissCallback(success)
    }

    fun openIssue() {
        // A finishing activity starts nothing, and neither does a second call while an order is
        // running.
        if (!ordering && !activity.isFinishing) {
            // Set before subscribing, so a repeated tap while the chain runs is ignored.
            ordering = true

            // The callable runs first, its result is flat-mapped and then mapped, each step built
            // around this helper. The chain runs on the io scheduler under ProgressTransformer,
            // and the result is delivered on the main thread.
            val source = SingleFromCallable(SubscriptionLoader(this))
            val chained = SingleFlatMap(source, ProfileLoader(this))
            val single = SingleMap(chained, SuggestionClickListener(this))
                .subscribeOn(Schedulers.io())
                .compose(ProgressTransformer(activity, R.string.dlg_opening))
                .observeOn(AndroidSchedulers.mainThread())
            // Errors go to Functions.ON_ERROR_MISSING, which hands them to RxJavaPlugins.onError
            // rather than to any method of this class.
            val observer = CallbackObserver(SubscriptionStatusConsumer(this), Functions.ON_ERROR_MISSING)
            single.subscribe(observer)
            // Kept so that disposing of subscriptions also cancels this chain.
            subscriptions.add(observer)
        }
    }

    /**
     * When true, most denied responses in handleOrderResponse and showAuthorizationDialog go
     * straight to the payment screen.
     */
    val isLimitedAccess: Boolean
        get() = settings.payment.isLimited

    /** The publication code of the issue to open (an access request sets it before start). */
    var cid: String?
        get() = state.newspaperCode
        set(value) {
            state.newspaperCode = value
        }

    /** The date of the issue to open. */
    var issueDate: Date?
        get() = state.issueDate?.date
        set(value) {
            // Null clears the date; any other value is wrapped in a new IssueDateInfo.
            state.issueDate = value?.let { IssueDateInfo(it) }
        }

    /** The service the issue is opened from. */
    var service: Service?
        get() = state.service
        set(value) {
            state.service = value
        }

    /** Told whether the issue could be opened. */
    var listener: ResultCallback?
        get() = callback
        set(value) {
            callback = value
        }

    /** Opens the issue set through cid, issueDate and service. */
    fun start() {
        openIssue()
    }

    /**
     * How the order screen wants the issue opened once access is granted. The access check does
     * not read them: a granted order goes to the callback, which opens the issue.
     */
    var isPreview = false
    var isSample = false
    var fromBookmark = false
    var isRestore = false
    var showProgress = false
    var downloadNew = false
    var isBackground = false
    var forceOnline = false

    /** The order screen's name for [start]. */
    fun open() {
        start()
    }

    /**
     * Branches on the "result" header. Result 3 depends on a price. Results 6 and 7 are read with
     * request-access-result. Result 10 leads to a purchase, a popup, a login or sign-in. Any other
     * value means that, without an alert, the callback gets true. Branches that hand off to
     * payment, authorization, confirmation or a dialog return early. The rest fall through to the
     * end, where a false ordering shows errorMessage. A null response uses e's message when e is
     * given.
     */
    fun handleOrderResponse(response: GetIssuesResponse?, e: ResponseException?) {
        // Set when a pending server alert or the limited-publication note is shown. If it is still
        // false at the end of the default branch, the callback gets true at once.
        var showAlert = false
        var issue: MyLibraryItem? = null
        val headers = response?.headers
        val service = state.service
        // The default text of the final error dialog; several request-access-result values replace
        // it.
        var errorMessage: String? = activity.getString(R.string.error_ordering_issue)

        if (headers != null) {
            val result = headers["result"]
            if (result != null) {
                when (result) {
                    "3" -> {
                        // Limited access goes to payment before the price header is even looked
                        // at.
                        if (isLimitedAccess) {
                            showPaymentFragment(response, false)
                            return
                        }
                        // With no price, ordering is cleared and the method falls through to the
                        // generic error dialog.
                        if (headers["price"] == null) {
                            ordering = false
                        } else {
                            ordering = false
                            // Payment needs both sign-in and payment enabled; otherwise the reader
                            // gets the authorization dialog.
                            if (settings.account.isSignInEnabled && settings.features.isPaymentEnabled) {
                                showPaymentFragment(response, false)
                            } else {
                                showAuthorizationDialog(response)
                            }
                            return
                        }
                    }
                    "6", "7" -> {
                        // The !! throws if no service was chosen. An anonymous service is sent to
                        // the authorization dialog before the access result is read.
                        if (state.service!!.isAnonymous()) {
                            showAuthorizationDialog(response)
                            return
                        }

                        val requestAccessResult = headers["request-access-result"]
                        if (requestAccessResult == null) {
                            val logger = Logger.root
                            logger.log(
                                LogUtil.logAndBuild(logger, "OrderHelper", "Unable to get request-access-result for ")
                                    .append(state.newspaperCode).append(" ").append(state.issueDate).toString()
                            )
                            ordering = false
                            val description = headers["result-description"]
                            // With the header missing, only limited access plus a
                            // SubscriptionNotValid description leads to payment; anything else
                            // ends in the generic error dialog.
                            if (isLimitedAccess && description != null && description == "SubscriptionNotValid") {
                                showPaymentFragment(response, false)
                                return
                            }
                        } else if (requestAccessResult == "102") {
                            errorMessage = activity.getString(R.string.error_request_access_result_102)
                            ordering = false
                        } else if (requestAccessResult == "202" && isLimitedAccess) {
                            showPaymentFragment(response, false)
                            return
                        } else if (requestAccessResult == "103") {
                            if (headers["price"] == null) {
                                ordering = false
                            } else {
                                var priceFormatted = headers["price-formatted"]
                                val priceString = headers["price"]
                                if (priceFormatted == null) {
                                    // With no formatted price, the raw price is parsed as a float
                                    // and shown with two decimals in the default locale. For
                                    // example, "4.5" becomes "4.50", or "4,50" where the locale
                                    // uses a decimal comma. A non-numeric price throws
                                    // NumberFormatException.
                                    priceFormatted = String.format(Locale.getDefault(), "%.2f", priceString!!.toFloat())
                                }

                                // Ordering stays set while the confirmation is open. The
                                // confirmation's own listeners decide what happens next.
                                confirmPurchase(activity.getString(R.string.dlg_confirm_archived_issue_purchase, priceFormatted), response)
                                return
                            }
                        } else {
                            val logger = Logger.root
                            logger.tag("OrderHelper")
                            logger.log("Request-access-result " + requestAccessResult + " when retrieving " + state.newspaperCode + " " + state.issueDate)
                            ordering = false
                            // The server's full description is used when present, but the codes
                            // listed below override it with app strings.
                            errorMessage = if (headers.containsKey("result-full-description")) {
                                headers["result-full-description"]
                            } else {
                                activity.getString(R.string.error_ordering_issue)
                            }

                            when (requestAccessResult) {
                                "401" -> errorMessage = activity.getString(R.string.error_request_access_result_401)
                                "410" -> errorMessage = activity.getString(R.string.error_request_access_result_410)
                                "411" -> errorMessage = activity.getString(R.string.error_request_access_result_411)
                                "420" -> errorMessage = activity.getString(R.string.error_request_access_result_420)
                                "450" -> errorMessage = activity.getString(R.string.error_request_access_result_450)
                                "451" -> errorMessage = activity.getString(R.string.error_request_access_result_451)
                                "203" -> errorMessage = activity.getString(R.string.dlg_inactive_subscription)
                            }
                        }
                    }
                    "10" -> {
                        // A non-empty external-service-response is shown as the server sent it,
                        // and OK goes to DismissWithResultListener with the response.
                        if (!TextUtils.isEmpty(headers["external-service-response"])) {
                            val builder = AlertDialog.Builder(activity)
                            val title = activity.getString(R.string.account_status)
                            builder.setTitle(title)
                            val message: CharSequence? = headers["external-service-response"]
                            builder.setMessage(message)
                            builder.setPositiveButton(R.string.btn_ok, DismissWithResultListener(this, response))
                            builder.show()
                        } else if (service != null && service.subscriptionInfo != null && !service.isAnonymous() && !service.subscriptionInfo.isSubscribed) {
                            if (settings.purchase.isEnabled) {
                                if (isLimitedAccess) {
                                    showPaymentFragment(response, false)
                                } else {
                                    val priceFormatted = headers["price-formatted"]
                                    // Without a formatted price there is nothing to confirm, so
                                    // the reader only sees the inactive-subscription notice.
                                    if (priceFormatted == null) {
                                        val builder = AlertDialog.Builder(activity)
                                        val title = activity.getString(R.string.account_status)
                                        builder.setTitle(title)
                                        val message = activity.getString(R.string.dlg_inactive_subscription)
                                        builder.setMessage(message)
                                        builder.setPositiveButton(activity.getString(R.string.btn_ok), DismissClickListener(this))
                                        builder.show()
                                    } else {
                                        confirmPurchase(activity.getString(R.string.dlg_confirm_issue_purchase, priceFormatted), response)
                                    }
                                }
                            } else if (!TextUtils.isEmpty(headers["subscription-behaviour"])) {
                                val message = headers["subscription-behaviour"]
                                // The account service is refreshed before the popup shows the
                                // server's subscription-behaviour text.
                                AppContext.instance().accountService().refresh()
                                val popup =
                                    PopupDialog(activity, null, state.service)
                                popup.listener = null
                                popup.showInvalidSubscription(
                                    message
                                )
                            } else {
                                val account = state.account
                                if (account != null && !TextUtils.isEmpty(account.externalId) && !hotspotManager.account.isAuthorized()) {
                                    val library =
                                        libraryProvider.getProviders("manageAccount")["library"] as AuthHost
                                    val providerId = library.id

                                    val login = library.startLogin(
                                        activity, ServiceProvider.getService(),
                                        true, account.externalId,
                                        AuthCallback(this, providerId)
                                    )
                                    // startLogin may return null; only a returned disposable is
                                    // kept.
                                    if (login != null) {
                                        subscriptions.add(login)
                                    }
                                } else {
                                    val serviceInfo = state.serviceInfo
                                    // The response cannot be null here, since headers came from
                                    // it. It takes the service's currency code, or an empty string
                                    // when there is no status, before the payment screen reads it.
                                    response!!.currencyCode = if (serviceInfo != null) serviceInfo.currencyCode else ""
                                    ordering = false
                                    showPaymentFragment(response, false)
                                }
                            }
                        } else {
                            // Covers anonymous or subscribed services, or a missing service or
                            // subscription info. A response that lists issues goes to payment when
                            // payment is unrestricted and enabled and no subscription offer is on;
                            // everything else goes to authorization.
                            if (!response!!.issues.isEmpty()) {
                                if (!settings.payment.isRestricted && settings.features.isPaymentEnabled && !settings.subscription.isOfferEnabled) {
                                    showPaymentFragment(response, false)
                                    return
                                }
                            }
                            showAuthorizationDialog(response)
                        }
                        // Every result-10 path returns here, so result 10 never reaches the error
                        // dialog at the end.
                        return
                    }
                    else -> {
                        // Under these conditions even an accepted response goes to payment, and
                        // byIssue is true only when the result is "0".
                        if (showSingleIssueAsLatest && service != null && !service.isAnonymous() && settings.purchase.isEnabled && isLimitedAccess) {
                            showPaymentFragment(response, result == "0")
                            return
                        }

                        val orderState = state
                        val orderDate = orderState.issueDate
                        if (orderDate != null) {
                            // The issue key is the publication code followed by the eight-digit
                            // yyyyMMdd date. The first profile tracker for that key is handed to
                            // an IssueDownloadTracker, errors are only logged, and this
                            // subscription is not added to subscriptions.
                            val issueKey = orderState.newspaperCode + SimpleDateFormat("yyyyMMdd", Locale.US).format(orderDate.date)
                            val tracker = profileProvider.get()
                            val issueInfo = IssueInfo(issueKey, "")
                            val profile = tracker.getProfileTrackerForIssue(issueInfo).firstElement()
                            val onSuccess = Consumer<ProfileTracker>(IssueDownloadTracker(issueInfo))
                            val onError = Consumer<Throwable> { Logger.root.e(it) }
                            profile.subscribe(MaybeCallbackObserver(onSuccess, onError, Functions.EMPTY_ACTION))
                        }

                        var alertMessage: String? = ""
                        val alertType = ApiRequest.Message.Type.Alert
                        val pending = ApiRequest.pendingMessages
                        // The list is shared, so each read and removal locks it. A locked copy is
                        // iterated, letting other threads add messages meanwhile.
                        val hasPendingAlert = synchronized(pending) {
                            pending.any { it.type == alertType }
                        }
                        if (hasPendingAlert) {
                            val snapshot = synchronized(pending) {
                                ArrayList(pending)
                            }
                            // Only the first Alert message is taken, and it is removed so it shows
                            // once. If the activity is finishing, the message is removed but not
                            // kept, and no alert appears.
                            for (request in snapshot) {
                                if (ApiRequest.Message.Type.Alert == request.type) {
                                    if (!activity.isFinishing) {
                                        alertMessage = request.text
                                    }
                                    synchronized(pending) {
                                        pending.remove(request)
                                    }
                                    showAlert = true
                                    break
                                }
                            }
                        }

                        val issueDate = state.issueDate
                        if (issueDate != null) {
                            issue = issueRepository.findByCidAndDate(
                                state.newspaperCode,
                                issueDate.date
                            )
                        }
                        // The !! throws if no service is set. The note is added only for a limited
                        // issue on a service that is not unlimited, and only when the
                        // configuration's dialogs turn it on.
                        if (issue != null && issue.isLimitedPublication() && !state.service!!.isUnlimited &&
                            AppContext
                                .instance()
                                .configuration()
                                .dialogs
                                .showLimitedPublications
                        ) {
                            // Formats the issue date as a month abbreviation, day, year and
                            // 24-hour time in US English. A blank line separates it from any
                            // server alert.
                            val simpleDateFormat = SimpleDateFormat("MMM dd yyyy HH:mm", Locale.US)
                            if (!alertMessage.isNullOrEmpty()) {
                                alertMessage = alertMessage + "\n\n"
                            }
                            alertMessage = StringBuilder(alertMessage).append(String.format(activity.getString(R.string.limited_publications_dialog_message), simpleDateFormat.format(issue.issueDate)))
                                .toString()
                            showAlert = true
                        }
                        // Cancel and OK are handled by the two listeners built with this helper,
                        // and neither the callback nor ordering is touched here.
                        if (showAlert && !alertMessage.isNullOrEmpty()) {
                            val builder = AlertDialog.Builder(activity, R.style.Theme_Pressreader_Info_Dialog_Alert)
                            builder.setMessage(alertMessage)
                            builder.setCancelable(true)
                            builder.setOnCancelListener(CancelReloadListener(this))
                            builder.setPositiveButton(activity.getString(R.string.btn_ok), PositiveClickListener(this))
                            builder.show()
                        }
                        if (!showAlert) {
                            // Ordering is not cleared, so unless it was already false, the check
                            // below shows no error dialog.
                            dismissCallback(true)
                        }
                    }
                }
            } else {
                // A response with headers but no result header counts as a failure.
                val logger = Logger.root
                logger.log(
                    LogUtil.logAndBuild(logger, "OrderHelper", "Unable to retrieve issue ")
                        .append(state.newspaperCode)
                        .append(" ")
                        .append(state.issueDate)
                        .toString()
                )
                ordering = false
            }
        } else {
            // Without headers, e's message replaces the default text when e is given; otherwise
            // the failure is only logged.
            if (e != null) {
                errorMessage = e.errorMessage
            } else {
                val logger = Logger.root
                logger.log(
                    LogUtil.logAndBuild(logger, "OrderHelper", "Unable to retrieve issue ")
                        .append(state.newspaperCode)
                        .append(" ")
                        .append(state.issueDate)
                        .toString()
                )
            }
            ordering = false
        }

        // Every path that did not return and left ordering false ends here. Examples are result 3
        // without a price, request-access-result 102, and a missing result header. A finishing
        // activity shows nothing.
        if (!ordering && !activity.isFinishing) {
            val builder = AlertDialog.Builder(activity)
            val title = activity.getString(R.string.error_dialog_title)
            builder.setTitle(title)
            builder.setMessage(errorMessage)
            builder.setPositiveButton(activity.getString(R.string.btn_ok), DismissRetryListener(this))
            builder.show()
        }
    }

    /**
     * Fetches the issues again on the io scheduler under ProgressTransformer, with each consumer
     * built with this helper. Unlike openIssue, it neither checks nor sets ordering.
     */
    fun retryOpen() {
        val source = SingleFromCallable(IssuesFetcher(this))
        val disposable = SingleDoOnSuccess(source, ServiceResponseConsumer(2, this))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(ProgressTransformer(activity, R.string.dlg_opening))
        val successConsumer = ResponseConsumer(2, this)
        val failureConsumer = ErrorConsumer(2, this)
        val observer = CallbackObserver(successConsumer, failureConsumer)
        disposable.subscribe(observer)
        subscriptions.add(observer)
    }

    /**
     * Splits an issue code into its first four characters (the local issueDate) and an
     * eight-character yyyyMMdd date. A null code throws NullPointerException, and a code shorter
     * than twelve characters throws StringIndexOutOfBoundsException. Unparsable date text is
     * reported and then rejected with IllegalArgumentException. Characters after the twelfth are
     * ignored. The default lenient SimpleDateFormat rolls out-of-range parts, such as month 13,
     * into the next year instead of failing.
     */
    fun setIssue(service: Service?, issueCode: String?) {
        var date: Date? = null
        val issueDate = issueCode!!.substring(0, 4)

        try {
            val dateString = issueCode.substring(4, 12)
            val format = SimpleDateFormat("yyyyMMdd", Locale.US)
            date = format.parse(dateString)
        } catch (e: ParseException) {
            Logger.report(e)
        }

        if (date == null) {
            throw IllegalArgumentException("Invalid issue format")
        }

        // State changes only after the date has parsed, so a failed call leaves the previous issue
        // in place.
        state.newspaperCode = issueDate
        state.issueDate = IssueDateInfo(date)
        state.service = service
    }

    /**
     * There are three outcomes. If purchases are off, or payment is on with limited access and no
     * products, and sign-in is on, the reader gets a subscribe offer or the payment screen.
     * Hotspot mode shows a hotspot dialog. Otherwise the authorization dialog appears, with
     * buttons chosen by the sign-in and full-version settings.
     */
    fun showAuthorizationDialog(issue: GetIssuesResponse?) {
        if (activity.isFinishing) {
            return
        }

        // One holder, starting false, is shared by all listeners of whichever dialog is built.
        val holder = AffiliationHolder(false)

        // When the app string is empty, the service's display name is used instead.
        var serviceName = activity.getString(R.string.smart_edition_name)
        val orderState = state
        if (serviceName.isEmpty()) {
            val service = orderState.service
            if (service != null) {
                serviceName = service.displayName()
            }
        }

        val appConfig = settings
        val purchaseEnabled = appConfig.purchase.isEnabled
        val accountConfig = appConfig.account
        val features = appConfig.features

        // && binds tighter than ||, so this reads: purchases off, or (payment on and limited
        // access and no products). When sign-in is off, the block only clears ordering and goes on
        // to the dialogs below.
        if (!purchaseEnabled || features.isPaymentEnabled && isLimitedAccess && appConfig.payment.products.isEmpty()) {
            ordering = false
            if (accountConfig.isSignInEnabled) {
                // The offer appears only for an anonymous service when subscription offers are on.
                // The !! calls throw without a service or response.
                if (appConfig.subscription.isOfferEnabled && orderState.service!!.isAnonymous()) {
                    analytics.showTitle(issue!!.issueName)

                    val builder = AlertDialog.Builder(activity)
                    val title = Html.fromHtml(activity.getString(R.string.subscribe_to_service_title, serviceName))
                    builder.setTitle(title)
                    builder.setMessage(Html.fromHtml(activity.getString(R.string.subscribe_to_service_description, serviceName)))
                    builder.setPositiveButton(R.string.subscribe, DismissWithResultListener(this, issue))
                    builder.setNegativeButton(R.string.sign_in, ResetClickListener(this))
                    builder.setCancelable(true)
                    builder.setOnCancelListener(CancelClickListener(this))
                    builder.show()
                } else {
                    showPaymentFragment(issue, false)
                }
                return
            }
        }

        if (features.isHotspotMode) {
            val manager = hotspotManager
            val hotspot = manager.currentLocation()
            val builder: AlertDialog.Builder
            // An unavailable current location offers the map. Any other case, including no
            // location at all, shows the expired message, which cannot be cancelled.
            if (hotspot != null && manager.isUnavailable(hotspot)) {
                builder = AlertDialog.Builder(activity)
                val title = activity.getString(R.string.account_status)
                builder.setTitle(title)
                builder.setMessage(activity.getString(R.string.hotspot_not_available_dialog))
                builder.setCancelable(true)
                builder.setOnCancelListener(CancelListener(this, holder))
                builder.setPositiveButton(activity.getString(R.string.hotspot_see_map), CyveVanClickListener(this, holder))
            } else {
                builder = AlertDialog.Builder(activity)
                val title = activity.getString(R.string.account_status)
                builder.setTitle(title)
                builder.setMessage(activity.getString(R.string.hotspot_expired_message))
                builder.setCancelable(false)
                builder.setPositiveButton(activity.getString(R.string.btn_ok), DismissButtonListener())
            }
            if (!activity.isFinishing) {
                builder.show()
            }
            return
        }

        val builder = AlertDialog.Builder(activity)
        val title = activity.getString(R.string.account_status)
        builder.setTitle(title)
        builder.setMessage(Html.fromHtml(
            activity.getString(R.string.authorization_text, serviceName)
        ))
        builder.setCancelable(true)
        builder.setOnCancelListener(CancelListener(this, holder))

        // An anonymous service offers sign-in, plus sign-up unless it is hidden. A signed-in
        // service gets a single OK.
        if (accountConfig.isSignInEnabled) {
            if (orderState.service!!.isAnonymous()) {
                builder.setPositiveButton(R.string.sing_in, AuthorizationSignInListener(this, holder, issue))
                if (!features.isSignUpHidden) {
                    builder.setNegativeButton(R.string.sign_up, AuthorizationSignUpListener(this, holder, issue))
                }
            } else {
                builder.setPositiveButton(R.string.btn_ok, ConfirmClickListener(this, holder))
            }
        } else if (!accountConfig.isFullVersion) {
            builder.setPositiveButton(R.string.install_fullversion, InstallFullVersionListener(this))
            builder.setNegativeButton(R.string.btn_cancel, ResetDialogListener(this, holder))
        } else {
            builder.setNegativeButton(R.string.btn_cancel, RetryClickListener(this, holder))
        }

        if (!activity.isFinishing) {
            builder.show()
        }
    }

    /**
     * Never asks an anonymous or missing service to pay; those go to authorization. Back cannot
     * dismiss the confirmation, so the reader must choose a button.
     */
    fun confirmPurchase(message: String?, issue: GetIssuesResponse?) {
        val service = state.service
        if (service == null || service.isAnonymous()) {
            showAuthorizationDialog(issue)
            return
        }

        // Both buttons share one holder, starting false.
        val holder = AffiliationHolder(false)

        if (!activity.isFinishing) {
            val builder = AlertDialog.Builder(activity)
            val title = activity.getString(R.string.confirmation)
            builder.setTitle(title)
            builder.setMessage(message)
            builder.setCancelable(false)
            builder.setPositiveButton(activity.getString(R.string.btn_confirm), ConfirmPurchaseListener(this, holder))
            builder.setNegativeButton(activity.getString(R.string.btn_cancel), ConfirmDismissListener(this, holder))
            builder.show()
        }
    }

    /**
     * The reader signed in from [context] while the issue was being ordered: the order goes on
     * with [response] as with any order response.
     */
    fun onSignInResult(context: android.content.Context, response: GetIssuesResponse?) {
        handleOrderResponse(response, null)
    }

    /**
     * Orders the issue [issueId] (publication code and date) from the current service after
     * [response] did not open it: the payment screen offers it.
     */
    fun orderIssue(issueId: String?, response: GetIssuesResponse?, byIssue: Boolean) {
        // setIssue throws on a malformed id, before the payment screen opens.
        setIssue(state.service, issueId)
        showPaymentFragment(response, byIssue)
    }

    fun showPaymentFragment(response: GetIssuesResponse?, byIssue: Boolean) {
        // Each call replaces the ServiceKey listener on the event bus, kept in subscriptions.
        serviceKeyDisposable?.let { subscriptions.remove(it) }
        val disposable = EventBus.instance.listen(ServiceKey::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ServiceKeyConsumer(2, this))
        serviceKeyDisposable = disposable
        subscriptions.add(disposable)

        // The payment screen gets the response and the flag fields under these keys. byIssue
        // travels as not_allow_buying_single_issue.
        val bundle = Bundle()
        bundle.putParcelable("get_issues_result", response)
        bundle.putBoolean("is_long", isLong)
        bundle.putSerializable("newspaper_info", newspaperInfo)
        bundle.putBoolean("process_after_sign_in", processAfterSignIn)
        bundle.putBoolean("show_single_issue_as_latest", showSingleIssueAsLatest)
        bundle.putBoolean("not_allow_buying_single_issue", byIssue)

        val notPremiumAccess = !hasPremiumAccess
        // For example, with no premium access, no pending payment, no premium purchase and
        // purchases disabled, the value is true; any one of them true makes it false.
        val requestPremiumPurchaseConfirmation = !hasPendingPayment && !isPremiumPurchase && notPremiumAccess && !settings.purchase.isEnabled
        bundle.putBoolean("PaymentViewModelPremiumConfirmationKey", requestPremiumPurchaseConfirmation)

        val fragment = NavigationController.ActivityResolver.findRouter(activity)
        fragmentRouter.openPaymentScreen(fragment, bundle)
    }

    companion object {

        // Collects the usable services of the publication and picks the one to order from.
        @JvmStatic
        fun chooseService(
            publication: Publication2,
            defaultService: Service?,
            services: MutableList<Service>,
            state: OrderState
        ) {
            val service = AppContext.instance().libraryRepository()
            val id = publication.cid
            val result = LinkedList<Service>()

            // Reads every newspapers row for this cid and keeps, in row order, each service the
            // service manager can resolve.
            val database = AppContext.instance().storage.database()
            val where = "cid=?"
            val selectionArgs = arrayOf(id.toString())
            val cursor = Database.query(database, "newspapers", null, where, selectionArgs, null)

            if (cursor != null) {
                try {
                    val columnIndex = cursor.getColumnIndex("service_id")
                    while (cursor.moveToNext()) {
                        val serviceId = cursor.getLong(columnIndex)
                        val newspaperService = AppContext.instance().serviceManager().getService(serviceId)
                        if (newspaperService != null) {
                            result.add(newspaperService)
                        }
                    }
                } finally {
                    // The cursor is closed even when a service lookup throws.
                    cursor.close()
                }
            }

            if (!result.isEmpty()) {
                // The first pass accepts only the default service itself (the same instance), and
                // only if it is supported, enabled and has a status. A status that is not cached
                // is loaded.
                for (svc in result) {
                    if (svc === defaultService && AppContext.instance().serviceManager().isSupported(svc)) {
                        if (!svc.isEnabled) {
                            continue
                        }

                        val status = svc.subscriptionInfo ?: SubscriptionStatusLoader.loadSubscriptionStatus(svc)

                        if (status != null) {
                            services.add(svc)
                            state.service = svc
                            state.serviceInfo = status
                            break
                        }
                    }
                }

                // The second pass runs only when the default service was not taken, and it goes
                // over every supported, enabled service that has a status.
                if (state.service == null) {
                    val key = "Order-PreferService-" + state.newspaperCode
                    val prefs = AppContext.instance().userSettings()
                    // The preferred service id is stored per newspaper code, -1 means unset, and
                    // only positive ids count.
                    val preferredService = prefs.preferences.getLong(key, -1L)
                    var anyServiceDefaultSubscription: Service? = null
                    var anyServicePossibleToSign: Service? = null

                    for (svc in result) {
                        if (AppContext.instance().serviceManager().isSupported(svc) && svc.isEnabled) {
                            val status = svc.subscriptionInfo ?: SubscriptionStatusLoader.loadSubscriptionStatus(svc)

                            if (status != null) {
                                services.add(svc)

                                // A service matching the preferred id wins even over a pick made
                                // earlier in the loop. A grace-days pick happens only while
                                // nothing is chosen. For the primary and sign fallbacks, the last
                                // match in row order is kept.
                                if (preferredService > 0 && preferredService == svc.id) {
                                    state.service = svc
                                    state.serviceInfo = status
                                } else if (svc.isPrimary) {
                                    anyServiceDefaultSubscription = svc
                                } else if (status.graceDays >= AppContext.instance().configuration().subscriptionRules.minGraceDays && state.service == null) {
                                    state.service = svc
                                    state.serviceInfo = status
                                } else {
                                    anyServicePossibleToSign = svc
                                }
                            }
                        }
                    }

                    if (state.service == null) {
                        // A primary service is taken when the account is authorized or its grace
                        // days reach the minimum. Otherwise the sign fallback is tried, then the
                        // first usable service. For example, with a minimum of 3, a non-primary
                        // service with 5 grace days is picked inside the loop, and this block is
                        // skipped.
                        if (anyServiceDefaultSubscription != null && (AppContext.instance().mirovikController().account.isAuthorized() || anyServiceDefaultSubscription.subscriptionInfo!!.graceDays >= AppContext.instance().configuration().subscriptionRules.minGraceDays)) {
                            state.service = anyServiceDefaultSubscription
                            state.serviceInfo = anyServiceDefaultSubscription.subscriptionInfo
                        } else if (anyServicePossibleToSign != null) {
                            state.service = anyServicePossibleToSign
                            state.serviceInfo = anyServicePossibleToSign.subscriptionInfo
                        } else if (services.size > 0) {
                            // Fall back to the first usable service
                            state.service = services[0]
                            state.serviceInfo = services[0].subscriptionInfo
                        }
                    }
                }
            }
        }
    }
}
