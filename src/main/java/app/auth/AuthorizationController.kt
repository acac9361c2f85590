/*
 * Runs the sign-in flow behind a confirm dialog and reports its outcome to listeners. Each entry
 * method shows progress and builds an RxJava Single whose blocking work runs on the io scheduler
 * and whose results arrive on the Android main thread. It subscribes a ConsumerSingleObserver and
 * keeps it in pendingRequest so cancelRequest can dispose it. The success and error consumers are
 * given this controller and call back into it. Those calls end in notifyAuthorized,
 * askUseInternalMemory, handleError or abortAuthorization. handleError turns a Throwable into a
 * message and chooses a dialog by error type and status code.
 */
package app.auth

import android.content.Context
import android.text.TextUtils
import androidx.appcompat.app.AlertDialog
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.ServiceManager
import com.evsanor.pressreader.android.core.auth.AuthorizationException
import com.evsanor.pressreader.android.core.net.exception.DeviceLimitException
import com.evsanor.pressreader.android.core.net.exception.ResponseException
import java.io.IOException
import javax.inject.Inject
import app.account.ConfirmDialog
import app.account.AffiliationHolder
import app.account.StorageUtils
import app.listeners2.MainServiceLoader
import app.listeners.TokenServiceFunction
import app.listeners2.FeedRefreshAdapter
import app.config.AppSettings
import app.config.GeneralInfo
import app.catalog3.ResultCodes
import app.catalog3.ApiRequest
import app.catalog.TokenAuthorizationCall
import navigation.NavigationController
import app.di3.AppContext
import app.recent.Injector

/**
 * Controls authorization process: accepts user credentials, performs authorization,
 * handles possible device limit error
 */
open class AuthorizationController(context: Context, val showDialog: Boolean) : ConfirmDialog(context) {

    /**
     * Gets the outcome through notifyAuthorized; while null, results are dropped.
     */
    var authorizedListener: AuthorizedListener? = null

    /**
     * finishAuthorization calls onDismissed on it, after the pending request has been disposed.
     */
    var closeListener: ConfirmDialog.DialogCallback? = null

    /**
     * The lateinit fields here are filled by Injector.component.inject in init, so they can be
     * read from any method once construction ends.
     */
    lateinit var settings: AppSettings
        @Inject set

    lateinit var session: GeneralInfo
        @Inject set

    lateinit var serviceManager: ServiceManager
        @Inject set

    lateinit var accountStore: AuthPresenter
        @Inject set

    lateinit var tracker: NavigationController
        @Inject set

    /**
     * A token that is neither null nor empty sends authorize down the token path; otherwise it
     * loads a default service through accountStore.
     */
    @JvmField
    var token: String? = null

    /**
     * Reported to the listener by askUseInternalMemory and abortAuthorization; updateState falls
     * back to the current service when this is null.
     */
    @JvmField
    var service: Service? = null

    /**
     * notifyAuthorized sets this back to false each time it reports an outcome.
     */
    @JvmField
    var inProgress = false

    @JvmField
    val helper = MainServiceLoader(this)

    var progressListener: ProgressListener? = null

    /**
     * Holds only the latest subscription, because each entry method overwrites it. cancelRequest
     * disposes that one and clears the field.
     */
    var pendingRequest: io.reactivex.internal.observers.ConsumerSingleObserver<*>? = null

    /**
     * Fixed at false, so handleError takes its dialog branches and askUseInternalMemory checks
     * storage.
     */
    @JvmField
    val errorsAreFatal: Boolean = false

    interface CloseListener

    /**
     * showProgress is called when each entry method starts; hideProgress is reached through
     * hideProgress() before results or errors are shown.
     */
    interface ProgressListener {
        fun showProgress()
        fun hideProgress()
    }

    interface AuthMarker

    /**
     * isNewService and cancelled are passed through unchanged from notifyAuthorized.
     */
    interface AuthorizedListener {
        fun onAuthorized(service: Service?, isNewService: Boolean, cancelled: Boolean)
    }

    /**
     * Injection runs during construction, which is why the lateinit setters are usable by the time
     * any entry method is called.
     */
    init {
        AppContext.getInstance()
        Injector.component.inject(this)
    }

    fun authorize() {
        progressListener?.showProgress()
        if (!TextUtils.isEmpty(token)) {
            // The token call runs on the io scheduler, TokenServiceFunction maps its result, and
            // the mapped value is handed to FeedRefreshAdapter on the main thread.
            val source = io.reactivex.internal.operators.single.SingleFromCallable(TokenAuthorizationCall(token)).subscribeOn(io.reactivex.schedulers.Schedulers.io())
            val request = io.reactivex.internal.operators.single.SingleMap(source, TokenServiceFunction(1, this)).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            val observer = io.reactivex.internal.observers.ConsumerSingleObserver(FeedRefreshAdapter(this), ErrorConsumer(0, this))
            request.subscribe(observer)
            // Stored after subscribing so that a later cancelRequest or finishAuthorization can
            // dispose this chain.
            pendingRequest = observer
        } else {
            // With no token, FetchDefaultTask runs against accountStore, and its result goes to
            // ServiceLoadedConsumer with finishActivity false.
            val request = io.reactivex.internal.operators.single.SingleFromCallable(FetchDefaultTask(accountStore)).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            val observer = io.reactivex.internal.observers.ConsumerSingleObserver(ServiceLoadedConsumer(this, false), ErrorConsumer(0, this))
            request.subscribe(observer)
            pendingRequest = observer
        }
    }

    /**
     * The credentials are not used by the background call; they go to both consumers, so success
     * and error handling can act on the same login, password and client id.
     */
    open fun signIn(login: String?, password: String?, clientId: String?) {
        progressListener?.showProgress()
        val request = io.reactivex.internal.operators.single.SingleFromCallable(LoadSessionCallable(this)).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        val observer = io.reactivex.internal.observers.ConsumerSingleObserver(
            SignInSuccessConsumer(this, login, password, clientId),
            AuthErrorHandler(this, login, password, clientId)
        )
        request.subscribe(observer)
        pendingRequest = observer
    }

    /**
     * serviceName is looked up on the calling thread before the background registration starts,
     * and both the name and the looked-up service are passed to RegisterServiceCall.
     */
    fun activateService(login: String?, password: String?, clientId: String?, finishActivity: Boolean, serviceName: String?) {
        progressListener?.showProgress()
        val service = serviceManager.getService(serviceName)
        val source = io.reactivex.internal.operators.single.SingleFromCallable(RegisterServiceCall(this, service, serviceName, login, password, clientId))
        // SingleDoOnError comes before observeOn, so CredentialsRetryConsumer sees a failure on
        // the io thread before DeviceLimitErrorConsumer gets it on the main thread.
        val request = io.reactivex.internal.operators.single.SingleDoOnError(source, CredentialsRetryConsumer(this, serviceName)).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        val observer = io.reactivex.internal.observers.ConsumerSingleObserver(
            ServiceLoadedConsumer(this, finishActivity),
            DeviceLimitErrorConsumer(this, login, password, clientId, serviceName, finishActivity)
        )
        request.subscribe(observer)
        pendingRequest = observer
    }

    fun authorizeWithCode(code: String?, sessionId: String?) {
        progressListener?.showProgress()
        val request = buildAuthorizationObservable(code, sessionId)
        // The handlers added in buildAuthorizationObservable run before this observer, whose
        // consumers are given nothing from this controller.
        val observer = io.reactivex.internal.observers.ConsumerSingleObserver(ServiceNoOpConsumer(), NoOpErrorHandler())
        request.subscribe(observer)
        pendingRequest = observer
    }

    /**
     * Returns a cold Single, so nothing runs until it is subscribed. The steps run in this order:
     * UniversalRegisterTask runs on io; ServiceErrorHandler runs on io if it fails; then, on the
     * main thread, ServiceChooserHandler runs on success and CancelRetryConsumer on any error.
     */
    fun buildAuthorizationObservable(code: String?, sessionId: String?): io.reactivex.Single<Service> {
        val service = serviceManager.getDemoService()

        val source = io.reactivex.internal.operators.single.SingleFromCallable(UniversalRegisterTask(this, service.name, code, sessionId))
        val request = io.reactivex.internal.operators.single.SingleDoOnError(source, ServiceErrorHandler(this, service)).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        val withUpdate = io.reactivex.internal.operators.single.SingleDoOnSuccess(request, ServiceChooserHandler(this, code, sessionId, service.name))
        // The cast only widens the wrapper's declared type to Single<Service>.
        @Suppress("UNCHECKED_CAST")
        return io.reactivex.internal.operators.single.SingleDoOnError(withUpdate, CancelRetryConsumer(this, code, sessionId)) as io.reactivex.Single<Service>
    }

    /**
     * inProgress is cleared before the listener check, so it is reset even when no listener is
     * attached.
     */
    fun notifyAuthorized(newService: Service?, isNewService: Boolean, cancelled: Boolean) {
        inProgress = false
        val listener = authorizedListener
        if (listener != null) {
            listener.onAuthorized(newService, isNewService, cancelled)
        }
    }

    /**
     * Logs the demo service and the service count, then sends an uncompressed "unregister" request
     * for the demo service with XML credentials in its body.
     */
    fun unregisterDevice(accountId: String?, clientId: String?, userName: String?) {
        val log = timber.log.Timber.Forest
        log.tag("AuthorizationChecker")
        log.d(if (serviceManager.getDemoService() != null) serviceManager.getDemoService().toString() else "Service is null.")
        val servicesCount = "mServiceManager.getServicesCount() == " + serviceManager.services.size
        log.tag("AuthorizationChecker")
        log.d(servicesCount)
        val service = serviceManager.getDemoService()
        val fileRequest = ApiRequest("unregister", false)
        fileRequest.compressed = false
        var user = userName
        // Fallback order is the given userName, then service.name if non-empty, then
        // service.identity. For example, userName null with name "" sends the identity.
        if (user == null) {
            val name = service.name
            user = if (name != null && !name.isEmpty()) service.name else service.identity
        }
        // User-supplied values go through escapeXml, so a value like "a<b" is sent as "a&lt;b" and
        // cannot break the element structure.
        fileRequest.body =
            "<service-name>" + service.serviceName + "</service-name>" +
                    "<authentication>" +
                    "<user-name>" + escapeXml(user) + "</user-name>" +
                    "<activation-number>" + escapeXml(accountId) + "</activation-number>" +
                    "<client-number>" + escapeXml(clientId) + "</client-number>" +
                    "</authentication>"
        fileRequest.execute(service, null)
    }

    // Escapes a value placed into the XML payload; null stays null
    private fun escapeXml(value: String?): String? {
        // htmlEncode escapes the markup characters such as <, > and &, and also quotes.
        return if (value == null) null else TextUtils.htmlEncode(value)
    }

    /**
     * The prompt appears only when external storage is not writable and the
     * "PressReader.UseInternalMemory" preference is not already true; otherwise the result is
     * reported at once.
     */
    fun askUseInternalMemory(isNewService: Boolean) {
        hideProgress()
        if (!errorsAreFatal && !StorageUtils.externalWritable &&
            !settings.preferences.getBoolean("PressReader.UseInternalMemory", false)
        ) {

            // Free bytes are divided by 1048576 with integer division, giving whole MiB. For
            // example, 524288000 bytes shows as 500.
            val availableSpace = StorageUtils.getStorageSize(
                StorageUtils.getInternalDirectory(context),
                false
            ) / 1048576L

            val message = context.getString(
                R.string.dlg_confirm_use_internal_memory,
                java.lang.Long.toString(availableSpace)
            )

            // Guards against handling the answer twice
            val gotoProviderHolder = AffiliationHolder(java.lang.Boolean.FALSE)
            // The dialog cannot be cancelled, so one of the two buttons must decide. Both buttons
            // share gotoProviderHolder and receive isNewService.
            AlertDialog.Builder(context, R.style.Theme_Pressreader_Info_Dialog_Alert)
                .setCancelable(false)
                .setMessage(message)
                .setPositiveButton(R.string.btn_yes, InternalMemoryYesListener(this, gotoProviderHolder, isNewService))
                .setNegativeButton(R.string.btn_no, InternalMemoryNoListener(this, gotoProviderHolder, isNewService))
                .show()
        } else {
            notifyAuthorized(service, isNewService, false)
        }
    }

    /**
     * Progress is hidden before any dialog appears. retry is used only by the connection-error
     * dialog.
     */
    fun handleError(error: Throwable, retry: io.reactivex.functions.Action) {
        val log = timber.log.Timber.Forest
        log.tag("Authorization")
        log.d(error)
        hideProgress()
        val isConnectionError = error is IOException
        var message: String?
        if (isConnectionError) {
            message = context.getString(R.string.error_connection)
        } else if (error is ResponseException) {
            // Status 200 and 201 have fixed texts. Any other status uses the server's
            // errorMessage, unless that message is empty, the status is 0, or the status is in
            // ResultCodes.errorCodes; those cases use the generic authorization text. For example,
            // 500 with "Busy" shows "Busy" unless 500 is listed.
            when (val statusCode = error.statusCode) {
                200 -> {
                    message = context.getString(R.string.error_response_200)
                }
                201 -> {
                    message = context.getString(R.string.error_response_201)
                }
                else -> {
                    message = error.errorMessage
                    if (TextUtils.isEmpty(message)) {
                        message = context.getString(R.string.error_user_authorization)
                    } else if (statusCode == 0) {
                        message = context.getString(R.string.error_user_authorization)
                    } else if (ResultCodes.errorCodes.contains(statusCode)) {
                        message = context.getString(R.string.error_user_authorization)
                    }
                }
            }
        } else {
            message = context.getString(R.string.error_user_authorization)
        }
        // In this branch no dialog is shown; finishAuthorization disposes the request and calls
        // the close listener.
        if (errorsAreFatal) {
            AuthorizationException(message, error)
            finishAuthorization()
        } else {
            if (isConnectionError) {
                // The dialog cannot be cancelled: Retry runs the given Action through
                // AuthActionClickListener, and Cancel goes through CancelLoginListener.
                AlertDialog.Builder(context)
                    .setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton(context.getString(R.string.btn_retry), AuthActionClickListener(retry))
                    .setNegativeButton(context.getString(R.string.btn_cancel), CancelLoginListener(this))
                    .show()
            } else if (error is ResponseException) {
                when (error.statusCode) {
                    200 -> {
                        AlertDialog.Builder(context)
                            .setTitle(R.string.error_dialog_title)
                            .setMessage(message)
                            .setPositiveButton(context.getString(R.string.btn_ok), DismissOnlyListener())
                            .show()
                    }
                    201 -> {
                        // A 201 that is not a DeviceLimitException shows no dialog at all;
                        // progress has already been hidden.
                        if (error is DeviceLimitException) {
                            // The manage devices button replaces the OK button as the positive one
                            AlertDialog.Builder(context)
                                .setTitle(R.string.error_access_not_available)
                                .setMessage(message)
                                .setPositiveButton(context.getString(R.string.btn_ok), DismissOnlyListener())
                                .setPositiveButton(R.string.manage_devices, SaveArgumentsClickListener(this, error.extras))
                                .setNegativeButton(R.string.btn_cancel, DismissWithCallbackListener(this))
                                .setOnCancelListener(CancelWithCallbackListener(this))
                                .show()
                        }
                    }
                    else -> {
                        // For any other status, Retry is handled by DismissDialogListener2 and
                        // Cancel by CancelCloseListener.
                        AlertDialog.Builder(context)
                            .setMessage(message)
                            .setCancelable(false)
                            .setPositiveButton(context.getString(R.string.btn_retry), DismissDialogListener2(0))
                            .setNegativeButton(context.getString(R.string.btn_cancel), CancelCloseListener(this))
                            .show()
                    }
                }
            } else {
                timber.log.Timber.e(error)

                // Errors that are neither IOException nor ResponseException always show the
                // generic text, whatever message was worked out above.
                AlertDialog.Builder(context)
                    .setMessage(context.getString(R.string.error_user_authorization))
                    .setCancelable(false)
                    .setPositiveButton(context.getString(R.string.btn_retry), DismissDialogListener())
                    .setNegativeButton(context.getString(R.string.btn_cancel), CancelDismissListener(this))
                    .show()
            }
        }
    }

    fun hideProgress() {
        progressListener?.hideProgress()
    }

    fun finishAuthorization() {
        // Disposes first, so no consumer of the old request runs after the close listener has been
        // told.
        cancelRequest()
        closeListener?.onDismissed()
    }

    /** The user gave up: the work stops, the screen closes and the listener hears it was not authorized. */
    fun abortAuthorization() {
        hideProgress()
        finishAuthorization()
        // cancelled is false here, even though the user gave up.
        notifyAuthorized(service, false, false)
    }

    /** The device is already authorized for the token's service: only the result is reported. */
    fun updateState() {
        hideProgress()
        notifyAuthorized(service ?: serviceManager.getCurrentService(), false, false)
    }

    /**
     * The ConsumerSingleObserver is itself the disposable reference passed to DisposableHelper.
     * Clearing the field makes a second call do nothing.
     */
    open fun cancelRequest() {
        val request = pendingRequest
        if (request != null) {
            io.reactivex.internal.disposables.DisposableHelper.dispose(request)
            pendingRequest = null
        }
    }

    /**
     * sentHolder is shared by the cancel, retry, cancel-button and feedback listeners, so the
     * dialog's answer is acted on once. Any exception while building or showing the dialog is
     * logged and not rethrown.
     */
    fun showDeviceAuthorizationError(message: String?, showSignInButton: Boolean) {
        val context = context
        val sentHolder = AffiliationHolder(java.lang.Boolean.FALSE)
        try {
            val alertBuilder = AlertDialog.Builder(context)
            alertBuilder.setTitle(R.string.error_device_authorization)
            alertBuilder.setOnCancelListener(CancelHandler(this, sentHolder))
            alertBuilder.setPositiveButton(context.getString(R.string.btn_retry), DismissAndFinishListener(this, sentHolder))
            alertBuilder.setNegativeButton(context.getString(R.string.btn_cancel), DismissAndStopListener(this, sentHolder))
            if (showSignInButton) {
                // Sign-in passes an empty Bundle, and the message is prefixed with a sign-in hint
                // and a newline. For example, "X" becomes the hint text, then a new line, then
                // "X".
                alertBuilder.setNeutralButton(R.string.sing_in, SaveArgumentsClickListener(this, android.os.Bundle()))
                alertBuilder.setMessage(context.getString(R.string.error_device_authorization_signin) + '\n' + message)
            } else {
                alertBuilder.setNeutralButton(R.string.pref_feedback, FeedbackDialogListener(this, sentHolder))
                alertBuilder.setMessage(message)
            }
            alertBuilder.show()
        } catch (e: Exception) {
            timber.log.Timber.e(e)
        }
    }
}
