/*
 * Grid cell for My Library items. It keeps edit-mode and selection flags in step with two
 * observables, and listens on the EventBus for ItemTypedEvent values whose cid matches this cell.
 * It picks a preview source and a badge by item type. A tap toggles selection in edit mode;
 * otherwise it opens the item by a route chosen from its type, connectivity and sign-in state.
 * Every subscription is added to the shared CompositeDisposable, so disposing that ends the cell's
 * listeners and any pending book request.
 */
package app.catalog.item

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import app.account.AccessChecker
import app.account.NewspaperItem
import app.account.PreviewClient
import app.account.SubjectFactory
import app.articledetails.CatalogResponseParser
import bookmodel.BookContentAvailability
import app.bookopen.BookOpenAction
import app.bookopen.OpenBookErrorLogger
import app.bookopen.OpenBookHelper
import app.bookopen.OpenNewspaperHelper
import app.catalog.cell.RoundedCell
import app.di3.DaggerAppComponent
import app.di3.AppComponentHolder
import app.di3.AppContext
import app.events2.ItemTypedEvent
import app.gallery.ReaderActivity
import app.layout2.Page
import app.layout2.TextRect
import app.library.MyLibraryItem
import bus.EventBus
import catalog4.NewspaperCatalog
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import ep.odyssey.PdfDocument
import app.documents.DocumentLoader
import mylibrary.book.MyLibraryBookItem
import mylibrary.document.MyLibraryDocumentItem
import navigation.NavigationController
import cards.ArticleCardLayout
import pdf.image.PdfImageModel
import app.library.events.ItemSelectionEvent
import thumbnail.ThumbnailItem
import ui.ImageSizes
import strings.isNotNullOrBlank
import java.text.SimpleDateFormat
import java.util.Locale

class LibraryItemThumbnail(
        newspaper: NewspaperItem,
        subscription: io.reactivex.disposables.CompositeDisposable,
        baseUrl: String,
        width: Int,
        height: Int,
        selectedItemsObservable: io.reactivex.Observable<List<MyLibraryItem>>,
        isInEditModeObservable: io.reactivex.Observable<Boolean>
    ) : RoundedCell(newspaper, subscription, baseUrl, width, height, mode = NewspaperFilter.FilterOption.Downloaded) {

    /**
     * Casts the app component to DaggerAppComponent.AppComponentImpl, so any other component type
     * throws here. A null result makes the offline book branch of bindView do nothing.
     */
    private val downloader: OpenBookHelper? = (AppComponentHolder.component as DaggerAppComponent.AppComponentImpl).createSessionManager()

    /**
     * Held null, so getProgressState returns null and the downloaded-book badge check falls back
     * to false.
     */
    private val licenseChecker: NewspaperCatalog? = null

    val editModeSubject: io.reactivex.subjects.BehaviorSubject<Boolean> = SubjectFactory.createSubject("create(...)")

    /**
     * Written only by the edit-mode observer. It is read by bindView and isSelectedInEditMode.
     */
    private var isEditMode = false

    /**
     * True while the latest selected list contains this cell's cid. It is cleared when edit mode
     * turns off.
     */
    var isSelectedMode = false

    val selectionSubject = io.reactivex.subjects.PublishSubject.create<ItemTypedEvent.ItemEventType>()

    private val imageLoader = PreviewClient()

    val router = AppContext.getInstance().navigation()

    /**
     * Read together with hotspotState in bindView to decide whether to show the expired dialog
     * instead of opening the item.
     */
    private val subscriptionState = AppContext.getInstance().mirovik()

    private val hotspotState = AppContext.getInstance().appConfig()

    init {
        // Errors go to Functions.ERROR_CONSUMER, which hands them to RxJavaPlugins.onError.
        // Completion and onSubscribe are no-ops.
        val editModeObserver = io.reactivex.internal.observers.LambdaObserver<Boolean>({ isEditMode ->
            this.isEditMode = isEditMode
            // Leaving edit mode drops the selected flag, so the next edit session starts
            // unselected until the selection list emits again.
            if (!isEditMode) {
                isSelectedMode = false
            }
        }, io.reactivex.internal.functions.Functions.ERROR_CONSUMER, io.reactivex.internal.functions.Functions.EMPTY_ACTION, io.reactivex.internal.functions.Functions.emptyConsumer())
        isInEditModeObservable.subscribe(editModeObserver)
        // Added to the composite so that disposing the cell's subscription stops this observer.
        subscription.add(editModeObserver)

        // An empty list gives false. For example, a list holding items with cids A and B marks a
        // cell with cid B as selected.
        val selectionObserver = io.reactivex.internal.observers.LambdaObserver<List<MyLibraryItem>>({ selectedItems ->
            isSelectedMode = selectedItems.any { it.cid == newspaper.cid }
        }, io.reactivex.internal.functions.Functions.ERROR_CONSUMER, io.reactivex.internal.functions.Functions.EMPTY_ACTION, io.reactivex.internal.functions.Functions.emptyConsumer())
        selectedItemsObservable.subscribe(selectionObserver)
        subscription.add(selectionObserver)

        // Only events whose item matches this cell's cid pass.
        val itemEvents: io.reactivex.Observable<ItemTypedEvent> = EventBus.ofType(ItemTypedEvent::class.java).filter { event ->
            event.item.cid == this.newspaper.cid
        }
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        // Filtering runs on the io scheduler and the handler runs on the main thread, so it can
        // touch the view.
        subscription.add(itemEvents.subscribe(ItemChangeHandler(this)::invoke))
    }

    override fun getProgressState() = licenseChecker

    override fun getBookOpener() = downloader

    public override fun loadPreview(): Any? {
        // A when takes the first matching branch. The document and book types are therefore tested
        // before the general MyLibraryItem branch.
        return when (val item = newspaper) {
            is MyLibraryDocumentItem -> {
                // A missing file path for the current page is passed to fetchPreview as an empty
                // string.
                val path = item.getFilePath(item.currentPage) ?: ""

                with(imageLoader.fetchPreview(path, PreviewClient.PreviewRequest(
                        cid = item.cid,
                        minWidth = ImageSizes.nearestHeightStep(thumbnailSize))
                )) {
                    when {
                        this != null -> ThumbnailItem.create(this.first, this.second)
                        else -> null
                    }

                }
            }
            is MyLibraryBookItem -> {
                // The book URL gets only a minWidth from nearestHeightStep. No cid is sent, unlike
                // the document branch.
                val url = imageLoader.buildPreviewUrl(item.previewUrl,
                        PreviewClient.PreviewRequest(
                                minWidth = ImageSizes.nearestHeightStep(thumbnailSize))
                )

                // A null or blank URL means no preview. Otherwise GlideUrl wraps it for Glide to
                // load.
                if (url.isNotNullOrBlank()) {
                    com.bumptech.glide.load.model.GlideUrl(url)
                } else {
                    null
                }
            }
            is MyLibraryItem -> {
                // A PDF-rendered preview needs PDF support plus an item that is both PDF-ready and
                // complete. Failing any of these falls back to the base class preview.
                if (PdfDocument.isPDFSupported() && item.isPdfReady() && item.isComplete()) {
                    // Page 0 is given the item as its issue and a layout rect starting at the
                    // origin.
                    val page = Page(0)
                    page.issue = item
                    page.layoutRect = TextRect(0, 0, item.downloadPriority, item.rank)

                    val p = ArticleCardLayout(item, false)

                    // An invalid card layout also falls back to the base class preview instead of
                    // rendering.
                    if (p.isValid) {
                        PdfImageModel(p, page, true)
                    } else {
                        super.loadPreview()
                    }
                } else {
                    super.loadPreview()
                }
            }
            else -> {
                super.loadPreview()
            }

        }
    }

    override fun getBadge(): BaseNewspaperItem.BadgeType {
        val item = newspaper

        // Order decides ties, so Sponsored wins over every other rule. Example: a MyLibraryItem
        // that is not sponsored, not paid and not a book or magazine ends at New. The same item
        // flagged isBookOrMagazine but not a MyLibraryBookItem ends at None.
        return when {
            item is MyLibraryItem && item.isSponsored ->
                BaseNewspaperItem.BadgeType.Sponsored
            item is MyLibraryBookItem
                    && licenseChecker?.isDownloaded(item) ?: false -> BaseNewspaperItem.BadgeType.None
            item is MyLibraryItem
                    && item.isBookOrMagazine
                    && newspaper is MyLibraryBookItem ->  BaseNewspaperItem.BadgeType.SampleBook
            item is MyLibraryItem && item.isPaid() -> BaseNewspaperItem.BadgeType.None
            item !is MyLibraryItem -> BaseNewspaperItem.BadgeType.New
            // Reached only when item is a MyLibraryItem, since the line above catches every other
            // type.
            !item.isBookOrMagazine -> BaseNewspaperItem.BadgeType.New
            else -> BaseNewspaperItem.BadgeType.None
        }
    }


    override fun bindView(context: Context, view: View, isOffline: Boolean) {
        when {
            // Edit mode is checked first, so taps then only change selection and never open
            // anything.
            isEditMode -> toggleSelected()
            isOffline.not() && AppContext.getInstance().account().isSignedIn -> {
                when (newspaper) {
                    is MyLibraryDocumentItem -> {
                        with(newspaper as MyLibraryDocumentItem) {
                            // Null cid and title become empty strings. Only the date from metadata
                            // is carried over, and the context must be a ReaderActivity.
                            OpenNewspaperHelper.openDocument(context as ReaderActivity,
                                    DocumentLoader.DocumentInfo(
                                            cid = cid ?: "",
                                            title = newspaper.title ?: "",
                                            subtitle = null,
                                            date = metadata?.date,
                                            pageCount = null,
                                            category = null,
                                            pages = null))
                        }
                    }
                    is MyLibraryBookItem -> {
                        val bundle = Bundle()
                        // The book id may be null when libraryBook is null.
                        bundle.putString("book_id", (newspaper as MyLibraryBookItem).libraryBook?.cid)
                        AppContext.getInstance().navigation().navigate(NavigationController.ActivityResolver.findFragment(context), bundle)
                    }
                    else -> {
                         // Nothing happens when no fragment is found for the context.
                         NavigationController.ActivityResolver.findFragment(context)?.apply {
                            AppContext
                                    .getInstance()
                                    .navigation()
                                    .openIssue(this, newspaper.cid, newspaper.serviceName,
                                            newspaper.issueDate?.let{

                                                // Formats as four-digit year then two-digit month
                                                // and day. Locale.US keeps the digits fixed whatever
                                                // the device locale, and a null issueDate passes
                                                // null.
                                                SimpleDateFormat("yyyyMMdd", Locale.US).format(it)
                                            }, -1)
                        }
                    }
                }
            }
            // This route is reached when the device is offline or the user is not signed in. It
            // needs a fragment and a non-null downloader, or the tap does nothing.
            newspaper is MyLibraryBookItem -> {
                if (NavigationController.ActivityResolver.findFragment(context) != null) {
                    downloader?.run {
                        val book = newspaper as MyLibraryBookItem
                        val activity = context as Activity
                        val fragment = NavigationController.ActivityResolver.getRouterFragment(context)
                        val libraryBook = book.libraryBook
                        // If getIssueDetails fails, the throwable is mapped through
                        // CatalogResponseParser(1) and cast to BookContentAvailability, so the
                        // request still emits a value. The work runs on io and the result arrives
                        // on main.
                        val request = io.reactivex.internal.operators.single.SingleOnErrorReturn(booksRepository.getIssueDetails(libraryBook), { CatalogResponseParser(1).apply(it) as BookContentAvailability }, null)
                                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        val action = BookOpenAction(this, book, activity, fragment, subscription)
                        val errorHandler = OpenBookErrorLogger(this, activity, fragment)
                        // Success goes to BookOpenAction and errors to OpenBookErrorLogger. Adding
                        // the observer to the composite cancels the request when the cell's
                        // subscription is disposed.
                        val observer = io.reactivex.internal.observers.ConsumerSingleObserver(action, errorHandler)
                        request.subscribe(observer)
                        subscription.add(observer)
                    }
                }
            }
            else -> {
                // Nothing happens when no activity can be resolved from the context.
                NavigationController.ActivityResolver.findActivity(context)?.apply {
                    with(hotspotState) {
                        // hotspot access is no longer active
                        if(hotSpot.enabled && subscriptionState.mirovikEnabled && !subscriptionState.account.isActive) {
                            // When hotspot and mirovik are enabled but the subscription state is
                            // inactive, the expiry dialog is shown instead of opening the item.
                            val builder = AlertDialog.Builder(context)
                            builder.setTitle(context.getString(R.string.account_status))
                            builder.setMessage(context.getString(R.string.hotspot_expired_message))
                            builder.setCancelable(true)
                            builder.setOnCancelListener(DismissOnCancelListener())
                            builder.setPositiveButton(context.getString(R.string.btn_ok), RouterDialogClickListener(this@LibraryItemThumbnail, context))
                            builder.show()
                            // Returning here keeps the access check below from running while the
                            // dialog is shown.
                            return
                        }
                    }

                    // The item must be a MyLibraryItem for the intent cast inside the callback.
                    // The activity starts only when checkAccess invokes that callback.
                    AccessChecker.checkAccess(this, subscription, newspaper) {
                        startActivity(router.createIntent(newspaper as MyLibraryItem))
                    }
                }
            }
        }
    }

    override val isEnableSmart = false

    /**
     * True only when edit mode is on and this cell's cid is in the selected list.
     */
    fun isSelectedInEditMode() = isEditMode && isSelectedMode

    fun toggleSelected() {
        (newspaper as? MyLibraryItem)?.run {
            // Posts the opposite of the current state; for example, a selected cell in edit mode
            // posts false. The local flags change only when selectedItemsObservable emits again.
            EventBus.post(ItemSelectionEvent(this, !isSelectedInEditMode()))
        }
    }

    /** Selects this cell (the long press that starts edit mode); non-MyLibraryItem cells post nothing. */
    fun select() {
        (newspaper as? MyLibraryItem)?.run {
            EventBus.post(ItemSelectionEvent(this, true))
        }
    }
}
