/*
 * Holds the settings for opening one newspaper issue and hands them to an OrderHelper.
 * applyRequest copies the flags of an OpenRequest into its own fields. openIssue then writes those
 * fields, plus the code, date, service and purchase set elsewhere, into the helper's state. It
 * attaches navigation listeners and starts the open. loadIssue runs before that: it asks the
 * library catalog whether the issue is already there but incomplete. If so, it shows progress,
 * subscribes to the event bus and parks the callback and order state until a handler or reset ends
 * the wait. Otherwise it answers the callback at once.
 */
package app.bookopen

import android.app.ProgressDialog
import app.account.DialogHelper
import app.account.OrderHelper
import app.account.OrderHelper.OrderState
import app.account.OrderHelper.ResponseListener
import app.account.OrderHelper.ResultCallback
import app.articledetails.IssueChangeCancelHandler
import app.billing.PurchaseRequest
import bus.EventBus
import app.gallery.ReaderActivity
import library.MyLibraryCatalog
import event.Event
import com.android.billingclient.api.Purchase
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.core.GetIssuesResponse
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import feed.ArticleListMapper
import navigation.NavigationController
import java.util.Date

/**
 * The dialog helper and library catalog are lazy providers, and only loadIssue calls get() on
 * them, so neither is built until an incomplete issue has to be checked.
 */
class ArticleLaunchParams(
    val activity: ReaderActivity,
    val orderHelper: OrderHelper,
    val navigation: NavigationController,
    val dialogHelperProvider: dagger.Lazy<DialogHelper>,
    val catalogProvider: dagger.Lazy<MyLibraryCatalog>
) {

    /**
     * Set only by loadIssue when it decides to wait; reset clears it.
     */
    var resultCallback: ResultCallback? = null

    /**
     * The order state loadIssue is waiting on, kept next to resultCallback and cleared with it.
     */
    var pendingState: OrderState? = null

    /**
     * Created and shown by loadIssue only when the incomplete issue has no pending state, so it
     * can be null while a wait is active.
     */
    var progressDialog: ProgressDialog? = null
    /**
     * Assigned the injected orderHelper at the start of openIssue; every later use is a safe call.
     */
    var activeOrderHelper: OrderHelper? = null
    /**
     * Holds the event bus subscription from the latest wait; each waiting loadIssue call
     * overwrites it.
     */
    var pendingSubscription: io.reactivex.internal.subscribers.LambdaSubscriber<*>? = null
    val disposables = io.reactivex.disposables.CompositeDisposable()
    /**
     * These four are not touched by applyRequest and must be set directly before openIssue copies
     * them into the order state.
     */
    var newspaperCode: String? = null
    var issueDate: Date? = null
    var purchase: Purchase? = null
    var service: Service? = null
    /**
     * These flags are filled from an OpenRequest by applyRequest and passed on unchanged by
     * openIssue.
     */
    var isSubscribed: Boolean = false
    var dialogShown: Boolean = false
    var isLong: Boolean = false
    var newspaperInfo: NewspaperInfo? = null
    var isFreeIssue = false
    var showSingleIssueAsLatest = false
    var hasPremiumAccess = false
    var hasPendingPayment = false
    var processAfterSignIn = false
    var lastCallback: ResultCallback? = null

    /** loadIssue's force flag: wait for an incomplete issue of the library. Nothing sets it yet. */
    @JvmField
    var refreshNeeded = false

    /**
     * Carries the issue and the caller's flags. applyRequest reads only newspaperInfo and the
     * eight flags from dialogShown to processAfterSignIn, skipping allowPurchase. The other fields
     * are read elsewhere.
     */
    class OpenRequest(val newspaperInfo: NewspaperInfo) {
        /** The latest issue of the publication [cid]. */
        constructor(cid: String?) : this(NewspaperInfo.create(cid, null))

        var dialogShown: Boolean = false
        var isLong: Boolean = false
        var isSubscribed: Boolean = false
        var showSingleIssueAsLatest = false
        var isFreeIssue = false
        /**
         * A val fixed at false, so applyRequest always sets hasPremiumAccess to false.
         */
        val hasPremiumAccess = false
        var allowPurchase = true
        var hasPendingPayment = false
        var processAfterSignIn = false
        /** The issue to open (the newspaperInfo it was made for). */
        @JvmField
        val info: NewspaperInfo = newspaperInfo
        /** An issue already in the library is opened at once; without it, nothing is shown. */
        @JvmField
        var showLoading = true
        // How the caller wants the reader opened; the flags travel with the request.
        @JvmField var keepBackStack = false
        @JvmField var replaceCurrent = false
        @JvmField var animated = false
        @JvmField var forceReopen = false
        @JvmField var forceDownload = false
        @JvmField var skipDownloadDialog = false
        @JvmField var forArticlePreview = false
        @JvmField var smartFlow = false
        @JvmField var noSnapshot = false
        @JvmField var fromHome = false
        @JvmField var openLastRead = false
        @JvmField var restoreLastRead = false
        @JvmField var preferNetwork = false
        @JvmField var autoOpen = false
        @JvmField var showProgress = false
        @JvmField var openInLibrary = false
        @JvmField var ignoreCache = false
        /** Opened from the search results, and from a feed of them. */
        @JvmField var fromSearch = false
        @JvmField var fromFeed = false
        /** Opened to show one article of the issue (its slug and page are in the info). */
        @JvmField var showArticle = false
        /** Opened from an article's details screen. */
        @JvmField var fromArticleDetails = false
        @JvmField var autoDownload = true
    }

    /**
     * Overwrites every field it copies, including with false or null, so a later call fully
     * replaces the settings of an earlier one.
     */
    fun applyRequest(req: OpenRequest) {
        newspaperInfo = req.newspaperInfo
        dialogShown = req.dialogShown
        isLong = req.isLong
        isSubscribed = req.isSubscribed
        showSingleIssueAsLatest = req.showSingleIssueAsLatest
        isFreeIssue = req.isFreeIssue
        hasPremiumAccess = req.hasPremiumAccess
        hasPendingPayment = req.hasPendingPayment
        processAfterSignIn = req.processAfterSignIn
    }


    /**
     * Does nothing when no dialog exists or it is already hidden; anything dismiss throws is
     * logged and not rethrown.
     */
    fun dismissProgress() {
        if (progressDialog != null) {
            if (progressDialog!!.isShowing) {
                try {
                    progressDialog!!.dismiss()
                } catch (e: Throwable) {
                    timber.log.Timber.e(e)
                }

            }
        }
    }

    /**
     * Ends the wait for an issue that loadIssue started: the progress goes away and the stored
     * callback and order state are dropped. The event subscription is left to its owner.
     */
    fun reset() {
        dismissProgress()
        progressDialog = null
        resultCallback = null
        pendingState = null
    }

    /**
     * Field values are read at call time, so applyRequest and the code, date, service and purchase
     * setters must run first. IssueDateInfo is built even when issueDate is null.
     */
    fun openIssue() {
        progressDialog?.dismiss()
        this.activeOrderHelper = orderHelper
        activeOrderHelper?.state?.newspaperCode = this.newspaperCode
        activeOrderHelper?.state?.issueDate = IssueDateInfo(this.issueDate)
        activeOrderHelper?.state?.service = this.service
        activeOrderHelper?.state?.isSubscribed = this.isSubscribed
        activeOrderHelper?.dialogShown = this.dialogShown
        activeOrderHelper?.isLong = this.isLong
        activeOrderHelper?.newspaperInfo = this.newspaperInfo
        activeOrderHelper?.state?.isFreeIssue = this.isFreeIssue
        activeOrderHelper?.showSingleIssueAsLatest = this.showSingleIssueAsLatest

        activeOrderHelper?.hasPremiumAccess = this.hasPremiumAccess
        activeOrderHelper?.hasPendingPayment = this.hasPendingPayment
        activeOrderHelper?.processAfterSignIn = this.processAfterSignIn


        // Only the first product id goes into the pending request.
        if (purchase != null) {
            // When purchase is null, pendingRequest keeps whatever value the helper already had.
            activeOrderHelper?.pendingRequest =
                PurchaseRequest(purchase!!.products[0], purchase!!.purchaseToken)
        }

        // On success the reader navigates to the issue with the response. On failure the activity
        // is resolved and an error screen gets the same response, with false as the last argument.
        activeOrderHelper?.responseListener = object : ResponseListener {
            override fun onSuccess(response: GetIssuesResponse?) {
                navigation.navigateToIssue(activity, response)
            }

            override fun onFailure(response: GetIssuesResponse?) {
                navigation.navigateToIssueError(
                    NavigationController.ActivityResolver.resolve(activity), response, false
                )
            }
        }

        activeOrderHelper?.callback = ArticleListMapper(this)
        // Called last, so the helper starts with its state, listener and callback already in
        // place.
        activeOrderHelper?.openIssue()
    }


    /**
     * Waits only when force and tryToLoad are both true and the catalog holds the issue in an
     * incomplete state. For example, force=false, or an issue that is missing or complete, goes
     * straight to onResult(tryToLoad). A null callback then means nothing happens.
     */
    fun loadIssue(
        context: ReaderActivity,
        callback: ResultCallback?,
        tryToLoad: Boolean,
        force: Boolean,
        orderState: OrderState
    ) {
        if (force && tryToLoad) {
            // Matches on the order state's code and date; a null issueDate is passed as a null
            // date.
            val issue = catalogProvider.get().findByCidAndDate(
                orderState.newspaperCode,
                orderState.issueDate?.date
            )

            if (issue != null && !issue.isComplete()) {
                // Whether or not a progress dialog appears, the subscription below is still made.
                if (!issue.hasPendingState()) {
                    progressDialog =
                        dialogHelperProvider.get().createProgressDialog(
                            context,
                            context.getText(R.string.dlg_processing),
                            true,
                            CancelLoadListener(this)
                        )
                    progressDialog!!.show()
                }
                // Listens to every Event on the bus and keeps only the latest under backpressure,
                // delivering on the main thread. Items go to IssueChangeCancelHandler and errors
                // to OpenErrorHandler, and both keep a reference to this object.
                pendingSubscription = EventBus.instance.observe(Event::class.java).toFlowable(io.reactivex.BackpressureStrategy.LATEST)
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(
                        IssueChangeCancelHandler(this),
                        OpenErrorHandler(
                            this,
                            callback,
                            context,
                            tryToLoad
                        )
                    ) as io.reactivex.internal.subscribers.LambdaSubscriber<*>
                // Kept so the handlers or reset can finish the wait; the return skips the
                // immediate callback below.
                resultCallback = callback
                pendingState = orderState
                return
            }
        }

        callback?.onResult(tryToLoad)
    }
}
