/*
 * Represents one catalog entry (a newspaper issue, book, library book or document) for a list
 * cell. It works out the cell's thumbnail source, badge, formatted issue date and author, and
 * builds the action that runs when the cell is used. Subclasses must implement bindView. They may
 * override getProgressState and getBookOpener, which both return null here, so book details open
 * only when a subclass supplies an opener. The action and the lazies all read the mutable
 * newspaper property.
 */
package app.catalog.item

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import app.account.BillingPeriod
import app.account.NewspaperItem
import app.account.PreviewClient
import app.bookopen.ArticleLaunchParams
import app.bookopen.OpenBookHelper
import app.bookopen.OpenNewspaperHelper
import app.di3.AppContext
import app.gallery.ReaderActivity
import app.gallery.ServiceProvider
import books.Book
import catalog4.NewspaperCatalog
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.Publication2
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import com.evsanor.pressreader.android.thumbnail.NewspaperDownloadProgress
import com.bumptech.glide.load.model.GlideUrl
import app.documents.DocumentLoader
import mylibrary.book.MyLibraryBookItem
import navigation.NavigationController
import app.catalog3.ImageUrlProvider
import io.reactivex.disposables.CompositeDisposable
import thumbnail.ThumbnailItem
import ui.ImageSizes
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Constructor values are kept as given; subscription is passed on to the download view model and
 * to the book opener, so both share one disposable container.
 */
abstract class BaseNewspaperItem(
    var newspaper: NewspaperItem,
    val subscription: CompositeDisposable,
    val baseUrl: String,
    val thumbnailSize: Int,
    val position: Int,
    val mode: NewspaperFilter.FilterOption
) {
    /**
     * Each item creates its own PreviewClient, used only by loadPreview.
     */
    val previewClient = PreviewClient()

    /**
     * Read once when the item is built, so later config changes do not reach an existing item.
     */
    val freeIssuesEnabled = AppContext.getInstance()
        .settings.config.freeIssuesEnabled

    /**
     * Evaluated on first access from whatever newspaper holds then; reassigning newspaper
     * afterwards does not change the cached title, and a null title becomes "".
     */
    val lazyTitle: Lazy<String> = lazy { newspaper.title ?: "" }
    val lazyEnableSmart: Lazy<Boolean> = lazy { newspaper.enableSmart }

    /**
     * Identity by default; subclasses can transform the loaded thumbnail bitmap.
     */
    open fun processBitmap(bitmap: Bitmap): Bitmap = bitmap

    open fun createAction(): NewspaperDownloadViewModel {
        // The callback receives the activity and the current download state and branches on
        // state.status.
        return NewspaperDownloadViewModel(newspaper, subscription, getProgressState()) { activity, view, state ->
            val newspaper = newspaper
            val status = state.status
            val item = state.item
            when (status) {
                // While downloading, the item is asked to start its download; a null item does
                // nothing.
                NewspaperDownloadProgress.Status.Downloading -> {
                    item?.startDownload()
                }
                NewspaperDownloadProgress.Status.Cloud -> {
                    // A cloud item with no pending state opens book details for book types.
                    // Otherwise its download state is cleared, which does nothing when item is
                    // null.
                    if (item != null && !item.hasPendingState()) {
                        val router = NavigationController.ActivityResolver.findRouter(activity)
                        when (newspaper) {
                            is Book -> {
                                // The router only gates the call; the opener receives the router
                                // fragment, not the router.
                                if (router != null) {
                                    getBookOpener()?.openBookDetails(
                                        newspaper,
                                        activity,
                                        NavigationController.ActivityResolver.findRouterFragment(activity),
                                        subscription
                                    )
                                }
                            }
                            is MyLibraryBookItem -> {
                                // A library item whose libraryBook is null does nothing.
                                newspaper.libraryBook?.let {
                                    if (router != null) {
                                        getBookOpener()?.openBookDetails(
                                            it,
                                            activity,
                                            NavigationController.ActivityResolver.findRouterFragment(activity),
                                            subscription
                                        )
                                    }
                                }
                            }
                            else -> {

                            }
                        }
                    } else {
                        item?.clearDownloadState()
                    }
                }
                else -> {
                    // Branch order matters: document publications are checked before books and
                    // library items, and anything else is opened as a newspaper issue.
                    when {
                        newspaper is Publication2 &&
                                newspaper.publicationType == Publication2.PublicationType.Document -> {
                            var info = newspaper.sourceInfo
                            // Without sourceInfo, a minimal DocumentInfo is built from cid and
                            // title, with direction "RTL" when hasArchive is true and "LTR"
                            // otherwise.
                            if (info == null) {
                                val dir = if (newspaper.hasArchive) "RTL" else "LTR"
                                info = DocumentLoader.DocumentInfo(
                                    newspaper.cid, newspaper.title ?: "",
                                    null, dir, null, null, null
                                )
                            }
                            // The activity must be a ReaderActivity, otherwise the cast throws
                            // ClassCastException; the same holds in the else branch below.
                            OpenNewspaperHelper.openDocument(activity as ReaderActivity, info)
                        }
                        newspaper is Book -> {
                            val router = NavigationController.ActivityResolver.findRouter(activity)
                            if (router != null) {
                                getBookOpener()?.openBookDetails(
                                    newspaper,
                                    activity,
                                    NavigationController.ActivityResolver.findRouterFragment(activity),
                                    subscription
                                )
                            }
                        }
                        newspaper is MyLibraryBookItem -> {
                            newspaper.libraryBook?.let { lb ->
                                val router = NavigationController.ActivityResolver.findRouter(activity)
                                if (router != null) {
                                    getBookOpener()?.openBookDetails(
                                        lb,
                                        activity,
                                        NavigationController.ActivityResolver.findRouterFragment(activity),
                                        subscription
                                    )
                                }
                            }
                        }
                        else -> {
                            // Copies cid, issue date, service name and parsed schedule into a
                            // NewspaperInfo, which becomes the open request.
                            val ni = NewspaperInfo()
                            ni.cid = newspaper.cid
                            ni.issueDate = newspaper.issueDate
                            ni.serviceName = newspaper.serviceName
                            ni.schedule = Publication2.parseSchedule(newspaper.schedule)
                            val request = ArticleLaunchParams.OpenRequest(ni)
                            OpenNewspaperHelper.loadAndOpen(activity as ReaderActivity, request, null, null)
                        }
                    }
                }
            }



        }
    }

    abstract fun bindView(context: Context, view: View, bitmapLoaded: Boolean)


    open fun getProgressState(): NewspaperCatalog? = null

    /**
     * Returns a GlideUrl when previewUrl is set, a ThumbnailItem for documents or fetched
     * previews, or null, so callers must handle each type.
     */
    open fun loadPreview(): Any? {
        // A local copy lets the is-checks below smart cast, which Kotlin does not allow on a
        // mutable property.
        val newspaper = newspaper
        val previewUrl = newspaper.previewUrl

        if (previewUrl != null) {
            // Only the size field is set, rounded by ImageSizes.nearestHeightStep.
            val url = previewClient.buildPreviewUrl(
                previewUrl, PreviewClient.PreviewRequest(
                    null, null, null, null, null, null,
                    ImageSizes.nearestHeightStep(thumbnailSize)
                )
            )
            // A null result from buildPreviewUrl returns null here without trying the other
            // branches.
            return url?.let { GlideUrl(it) }
        }
        // Document thumbnails are built from the shared image base url and the folder name
        if (newspaper is Publication2 &&
            newspaper.publicationType == Publication2.PublicationType.Document
        ) {
            val baseUrl = ImageUrlProvider.imageUrlsSubject.value
            // Plain concatenation: a base of "img/" and folder "abc" gives "img/abc", and cid "A1"
            // gives uid "?A1".
            val url = String.format("%s%s", baseUrl, newspaper.folderName)
            val uid = "?${newspaper.cid}"
            return ThumbnailItem.create(url, uid)
        }
        // The night edition is shown instead, except when listing latest issue dates
        var target = newspaper
        if (target is Publication2) {
            val nightEdition = target.nightEdition
            if (nightEdition != null && mode != NewspaperFilter.FilterOption.LatestIssueDates) {
                target = nightEdition
            }
        }
        // Requests page 1 of the chosen issue, including its issue and expunge versions, at the
        // rounded thumbnail height.
        val previewRequest = PreviewClient.PreviewRequest(
            target.cid,
            1,
            target.issueDate,
            null,
            target.issueVersion,
            target.expungeVersion,
            ImageSizes.nearestHeightStep(thumbnailSize)
        )
        // A null preview from fetchPreview yields null; otherwise its first and second parts are
        // passed in the same order as url and uid above.
        val previewInfo = previewClient.fetchPreview(baseUrl, previewRequest) ?: return null
        return ThumbnailItem.create(previewInfo.first, previewInfo.second)

    }

    open fun getBookOpener(): OpenBookHelper? = null

    /**
     * Returns "" when issueDate is null.
     */
    fun formatIssueDate(context: Context): String {
        var result = ""
        newspaper.issueDate?.let {
            // Monthly and irregular schedules show only the full month name and a four-digit year;
            // every other schedule uses the localized pattern from R.string.date_format_1.
            result = if (Publication2.parseSchedule(
                    newspaper.schedule) == BillingPeriod.Irregular ||
                Publication2.parseSchedule(newspaper.schedule) == BillingPeriod.Monthly
            ) {
                val sdf = SimpleDateFormat("MMMM yyyy", Locale.getDefault())
                sdf.format(it)
            } else {
                val sdf = SimpleDateFormat(
                    context.getString(R.string.date_format_1),
                    Locale.getDefault()
                )
                sdf.format(it)
            }
        }
        return result
    }

    /**
     * Only Book and MyLibraryBookItem have authors. A MyLibraryBookItem without a library book, or any
     * other type, yields an empty string. Casts are needed because newspaper is a var.
     */
    val authorName2: String?
        get() {
            val name: String?
            when (newspaper) {
                is Book -> {
                    name = (newspaper as Book).authorName
                }
                is MyLibraryBookItem -> {
                    // A null libraryBook gives "".
                    name = (newspaper as MyLibraryBookItem).libraryBook.let { if (it != null) it.authorName else "" }
                }
                else -> {
                    name = ""
                }
            }
            return name
        }

    /**
     * Priority is sample issue, then free, then sponsored, then None; this method does not return
     * SampleBook or New.
     */
    open fun getBadge(): BadgeType {
        val manager = AppContext.getInstance().mirovikController
        // Smart mode counts only when the controller is both enabled and mirovikEnabled.
        val isSmart = manager.enabled && manager.mirovikEnabled
        var isRenewable = false
        val service = ServiceProvider.getService()
        if (service != null) {
            val stateTracker = AppContext.getInstance().serviceStateTracker
            // With no current service or no tracked state, isRenewable stays false.
            val state = stateTracker.subjects.get(service)?.value
            if (state != null) {
                isRenewable = state.data?.autoRenewable == true
            }
        }

        return when {
            AppContext.getInstance().settings.config.sampleIssues
                .contains(newspaper.cid) -> BadgeType.SampleIssue
            // A free issue gets the Free badge only if free issues are enabled and the user is
            // neither in smart mode nor on an auto-renewable service. For example, isFree with
            // autoRenewable true falls through to Sponsored or None.
            newspaper.isFree &&
                    (freeIssuesEnabled && !isSmart && !isRenewable) -> BadgeType.Free
            newspaper.isSponsored -> BadgeType.Sponsored
            else -> BadgeType.None
        }
    }

    /**
     * Open so subclasses can replace the cached enableSmart value.
     */
    open val isEnableSmart: Boolean
        get() = lazyEnableSmart.value

    companion object {
        /**
         * One formatter shared by all items; SimpleDateFormat keeps internal state and is not
         * thread-safe, so concurrent use needs care.
         */
        val ISSUE_DATE_FORMAT = SimpleDateFormat("yyyyMMdd", Locale.US)
    }

    enum class BadgeType {
        None, Free, SampleIssue, SampleBook, Sponsored, New
    }
}
