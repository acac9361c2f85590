package app.issues

import android.text.TextUtils
import android.text.format.DateFormat
import androidx.lifecycle.ViewModel
import app.network.ConnectivityUtils
import app.account.NewspaperRepository
import app.account.OrderHelper
import app.account.SubjectFactory
import app.bookopen.ItemHolder
import app.cache.DownloadCache
import app.di3.AppContext
import app.filter.NewspaperFilterItem
import app.library.api.LibraryGroupHost
import app.search2.LatestIssuesRepository
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.Publication2
import com.evsanor.pressreader.android.thumbnail.NewspaperDownloadProgress
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Holds the state and signals for one issue's details. result starts empty until the order screen
 * fills it; newspaper is lateinit and must be set before any method reads it.
 */
class NewspaperDetailsViewModel(val dateFormatWrapper: NewspaperRepository) : ViewModel() {
    val disposables = io.reactivex.disposables.CompositeDisposable()
    var result = OrderHelper.OrderState()
    lateinit var newspaper: Publication2
    var subscriptionJob: io.reactivex.internal.observers.LambdaObserver<*>? = null
    var fromIndex = 0
    var toIndex = 0
    var baseUrl = ""
    val reloadSignal: io.reactivex.subjects.BehaviorSubject<Boolean> = SubjectFactory.createSubject("create(...)")
    val favoriteSignal: io.reactivex.subjects.BehaviorSubject<Boolean> = SubjectFactory.createSubject("create(...)")
    val loadingSignal: io.reactivex.subjects.BehaviorSubject<Boolean> = SubjectFactory.createSubject("create(...)")
    val errorSignal: io.reactivex.subjects.BehaviorSubject<Boolean> = SubjectFactory.createSubject("create(...)")
    val progressVisibleSignal: io.reactivex.subjects.BehaviorSubject<Boolean> = SubjectFactory.createSubject("create(...)")
    val libraryItemSignal: io.reactivex.subjects.BehaviorSubject<ItemHolder?> = SubjectFactory.createSubject("create(...)")
    val downloadStateSignal: io.reactivex.subjects.BehaviorSubject<NewspaperDownloadProgress.State?> = SubjectFactory.createSubject("create(...)")
    val updatedSignal: io.reactivex.subjects.BehaviorSubject<Boolean> = SubjectFactory.createSubject("create(...)")
    val titleSubject: io.reactivex.subjects.PublishSubject<String> = io.reactivex.subjects.PublishSubject.create<String>()
    val issueDateSubject: io.reactivex.subjects.PublishSubject<IssueDateInfo> = io.reactivex.subjects.PublishSubject.create<IssueDateInfo>()
    val pagination = LatestIssuesRepository()
    val downloadCache = DownloadCache()

    /** The order screen's name for [downloadCache]: it sets its ReloadTask there while showing. */
    val activityHolder: DownloadCache
        get() = downloadCache

    /** The order screen's thumbnail size, fitted to its bounds. */
    var thumbnailWidth = 0
    var thumbnailHeight = 0
    /**
     * refresh recomputes the download state before signalling an update. The current item is the
     * latest value in libraryItemSignal.
     */
    val downloadCallback: LibraryGroupHost = object : LibraryGroupHost {
        override fun refresh() {
            updateDownloadState()
            updatedSignal.onNext(true)
        }

        override fun getMyLibraryGroupItem(): ItemHolder? {
            return libraryItemSignal.value
        }
    }



    /**
     * Setting subscriptionJob to null keeps a later call from disposing it twice.
     */
    override fun onCleared() {
        if (subscriptionJob != null) {
            io.reactivex.internal.disposables.DisposableHelper.dispose(subscriptionJob)
            subscriptionJob = null
        }


        pagination.clear()


        disposables.clear()
    }

    /**
     * baseUrl, fromIndex and toIndex are read when the request is built, not when they are set.
     */
    fun buildRequest(subscription: io.reactivex.disposables.CompositeDisposable): NewspaperFilterItem {
        return NewspaperFilterItem(
            newspaper,
            subscription,
            this.baseUrl,
            this.fromIndex,
            this.toIndex,
            NewspaperFilter.FilterOption.All,
        )
    }

    /**
     * Produces the weekday abbreviation in the default locale, a comma, then the medium date in
     * the repository context's format.
     */
    fun getDateText(): String {
        if (newspaper.issueDate == null) return ""
        val sb = StringBuilder()
        sb.append(SimpleDateFormat("EEE", Locale.getDefault()).format(if (newspaper.issueDate != null) newspaper.issueDate else ""))
            .append(", ")
        sb.append(
            DateFormat.getMediumDateFormat(dateFormatWrapper.context)
                .format(if (newspaper.issueDate != null) newspaper.issueDate else ""),
        )
        return sb.toString()
    }

    /**
     * Without an action controller the item is still published but not tracked for download
     * updates.
     */
    fun loadLibraryItem() {
        val item = ItemHolder(
            AppContext.getInstance().getMyLibraryDataSource().getItem(
                result.newspaperCode,
                result.issueDate?.date,
            ),
        )
        libraryItemSignal.onNext(item)
        val h = downloadCache.actionController
        h?.trackRequest(item, downloadCallback)
    }

    fun startDownload(position: Int, downloadOthers: Boolean) {
        // Does nothing when no action controller is available.
        val h = downloadCache.actionController ?: return
        h.openNewspaper(
            newspaper,
            result.issueDate?.date,
            result.service,
            position,
            downloadOthers,
            result.isSubscribed,
            false,
        )
        updatedSignal.onNext(true)
        updateDownloadState()
    }

    /**
     * Defaults to None with progress visible. A stored, non-deleted item is Ready when complete,
     * Cloud when pending, and otherwise Downloading.
     */
    fun updateDownloadState() {
        var progress = NewspaperDownloadProgress.State.None.also { progressVisibleSignal.onNext(true) }
        val item = AppContext.getInstance().getMyLibraryDataSource()
            .getItem(result.newspaperCode, result.issueDate?.date)
        if (item != null && !item.deleted) {
            progress = if (item.isComplete()) {
                NewspaperDownloadProgress.State.Ready
            } else {
                if (item.hasPendingState()) NewspaperDownloadProgress.State.Cloud else NewspaperDownloadProgress.State.Downloading
            }
        } else {
            val code = result.newspaperCode
            val date = result.issueDate?.date
            // Issues known to the cache are keyed by code followed by the formatted date
            if ((!TextUtils.isEmpty(code)) && date != null && downloadCache.issueKeys.contains(
                    code + downloadCache.dateFormat.format(date),
                )
            ) {
                progress = NewspaperDownloadProgress.State.Cloud
            }
        }
        // Progress is hidden while Downloading when there is no library item, or when it is not
        // incomplete, has no pending state and the device is offline.
        if (progress == NewspaperDownloadProgress.State.Downloading) {
            val holder = libraryItemSignal.value
            val libraryItem = holder?.item
            var isAnyHandledState = false
            if (libraryItem != null) {
                isAnyHandledState = libraryItem.isIncomplete() ||
                    libraryItem.hasPendingState()
                        ||
                    ConnectivityUtils.isOnline()
            }
            if (!isAnyHandledState) {
                progressVisibleSignal.onNext(false)
            }
        }
        // The state is published after progress visibility has been set.
        downloadStateSignal.onNext(progress)
    }

    fun setLoading(loading: Boolean) {
        loadingSignal.onNext(loading)
    }

    /** Whether the issue can be listened to; the order screen's listen button follows it. */
    val listen: io.reactivex.subjects.BehaviorSubject<Boolean> = SubjectFactory.createSubject("create(...)")
    /** Whether the order screen shows the issue calendar. */
    val showCalendar: io.reactivex.subjects.BehaviorSubject<Boolean> = SubjectFactory.createSubject("create(...)")
    /** Whether the order button can be pressed. */
    val continueButton: io.reactivex.subjects.BehaviorSubject<Boolean> = SubjectFactory.createSubject("create(...)")
    /** Whether the reader has to sign in before the issue can be ordered. */
    val showAuth: io.reactivex.subjects.BehaviorSubject<Boolean> = SubjectFactory.createSubject("create(...)")
    /** Messages the order screen shows in an error dialog. */
    val showPopup: io.reactivex.subjects.PublishSubject<String> = io.reactivex.subjects.PublishSubject.create<String>()

    /**
     * Publishes what the order state allows: the order button needs a service and a date, and an
     * anonymous reader whose service grants no access to the issue (not free, no subscription in
     * the service's status) is sent to sign in first.
     */
    fun refreshOrderState() {
        val service = result.service
        continueButton.onNext(service != null && result.issueDate != null)
        val hasAccess = result.isFreeIssue || result.serviceInfo?.isSubscribed() == true
        showAuth.onNext(service != null && service.isAnonymous() && !hasAccess)
    }
}
