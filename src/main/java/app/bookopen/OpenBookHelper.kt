/*
 * Decides how a book is opened and shows the result to the user. openBook chains the steps on an
 * RxJava Single. checkOfflineAccess picks online or offline reading, resolveBook fills in missing
 * details, and prepareLicense buys, loads, renews or reuses a license. The book is kept as a
 * MyLibraryBookItem in the app-wide catalog, keyed by "book_id_" plus cid, and in
 * MyLibraryItemDbAdapter, so findBookItem sees changes made by earlier steps. The work runs on the
 * io scheduler and results arrive on the main thread. There a renew message dialog, the caller's
 * callback or an error popup, dialog or toast is shown.
 */
package app.bookopen

import android.app.Activity
import android.app.AlertDialog
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.google.android.material.button.MaterialButton
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.core.RouterFragment
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.ServiceManager
import com.evsanor.pressreader.android.core.catalog.books.data.exception.BookCanNotBeOpenedOfflineException
import com.evsanor.pressreader.android.core.catalog.books.data.exception.BookDownloadingLimitException
import com.evsanor.pressreader.android.core.catalog.books.data.exception.BookNotAvailableException
import com.evsanor.pressreader.android.core.catalog.books.data.exception.PaidBookException
import com.evsanor.pressreader.android.core.catalog.books.data.exception.RenewBookFailedException
import catalog4.NewspaperCatalog
import app.library.MyLibraryItem
import library.MyLibraryCatalog
import app.events2.ItemTypedEvent
import app.mylibrary.MyLibraryItemDbAdapter
import app.ui.SimplePopup
import app.account.NetworkUtils
import app.account.AccessChecker
import app.progress.ProgressTransformer as ListMappingAdapter
import mylibrary.book.MyLibraryBookItem
import books.Book
import bookmodel.BookContent
import bookmodel.BookContentAvailability
import bookmodel.LicenseRenewMessage
import bookmodel.LicenseRenewStatus
import bus.EventBus
import app.di3.AppContext
import logging.Logger
import display.DensityUtils
import java.util.Calendar
import java.util.Date

import app.bookopen.CancelListener as CancelListenerSource
import app.bookopen.DismissListener as DismissListenerSource

class OpenBookHelper(val booksRepository: NewspaperCatalog, val serviceManager: ServiceManager) {

    /**
     * Outcome of the offline check: either a stored item with its license that can be opened
     * without the network, or a signal that the online license flow must run.
     */
    sealed class OpenBookResult {
        data class OfflineBook(val myLibraryBookItem: MyLibraryBookItem, val license: BookContent) : OpenBookResult() {
            override fun toString(): String = "Offline(myLibraryBookItem=$myLibraryBookItem, license=$license)"
        }
        object AvailableBook : OpenBookResult()
    }

    /**
     * Value that openBook passes to its callback: the library item plus the license to open it
     * with and any renew message to show first.
     */
    data class OpenBookDetails(val myLibraryBookItem: MyLibraryBookItem, val licenseWithMessage: LicenseeWithMessage)
    data class LicenseeWithMessage(val license: BookContent, val bookRenewLicenseMessage: LicenseRenewMessage?)

    /**
     * Online and not on an offline service, this returns AvailableBook without touching the
     * library. Otherwise the book must already be stored with a license. If its expirationDate is
     * already past, or AccessChecker reports true, the Single fails with
     * BookCanNotBeOpenedOfflineException. A null book fails at once.
     */
    fun checkOfflineAccess(book: Book?): io.reactivex.Single<OpenBookResult> {
        if (book == null) {
            return io.reactivex.Single.error(Exception("Book can not be null."))
        }
        val service: Service? = serviceManager.currentService
        val isOfflineService = service != null && service.isOffline
        if (NetworkUtils.isNetworkStateStable() && !isOfflineService) {
            return io.reactivex.Single.just(OpenBookResult.AvailableBook)
        }
        val libraryBook = findBookItem(book)
        val catalogs = AppContext.getInstance().context

        return when {
            libraryBook == null -> io.reactivex.Single.error(BookCanNotBeOpenedOfflineException())
            else -> {
                // The !! requires AppContext to hold a context whenever the offline path is
                // reached.
                val offlineReading = AccessChecker.isLastTimeInFuture(catalogs!!)
                // A null expirationDate compares as not expired, so stored items without one pass
                // this check.
                val downloadValidPeriodExpired = libraryBook.expirationDate?.before(Calendar.getInstance().time) == true
                val bookLicense = libraryBook.source

                when {
                    bookLicense == null || downloadValidPeriodExpired || offlineReading -> io.reactivex.Single.error(BookCanNotBeOpenedOfflineException())
                    else -> io.reactivex.Single.just(OpenBookResult.OfflineBook(libraryBook, bookLicense))
                }
            }
        }
    }

    /**
     * Asks the repository to renew and branches on the status. PURCHASE_REQUIRED buys the book and
     * then loads a fresh license. RENEWED loads a fresh license and keeps the message. Any other
     * status keeps the stored license with the message, and fails if none is stored.
     */
    fun renewLicense(item: MyLibraryBookItem): io.reactivex.Single<LicenseeWithMessage> {
        val book = item.libraryBook
        return if (book != null) {
            io.reactivex.internal.operators.single.SingleFlatMap(booksRepository.renewLicense(book)) { licenseRenew ->
                when (licenseRenew.status) {
                    LicenseRenewStatus.PURCHASE_REQUIRED -> {
                        // A purchase failure is replaced by RenewBookFailedException when the item
                        // already holds a license; otherwise the purchase error passes through
                        // unchanged.
                        val purchase = io.reactivex.internal.operators.single.SingleResumeNext(purchaseBook(book, false)) { error ->
                            io.reactivex.Single.error<Unit>(if (item.source != null) RenewBookFailedException() else error)
                        }
                        io.reactivex.internal.operators.single.SingleFlatMap(purchase) { createLicense(item, null) }
                    }

                    LicenseRenewStatus.RENEWED -> createLicense(item, licenseRenew.message)

                    else -> {
                        val license = item.source
                        if (license != null) {
                            io.reactivex.Single.just(LicenseeWithMessage(license, licenseRenew.message))
                        } else {
                            io.reactivex.Single.error(Exception("Renew license - License can not be null."))
                        }
                    }
                }
            }
        } else {
            io.reactivex.Single.error(Exception("Renew license - Book can not be null."))
        }
    }

    /**
     * Loads the license from the repository, sample or full according to the item's sample flag.
     * It applies the license to the item as a side effect before wrapping it with the given
     * message. It fails if the item has no stored Book.
     */
    fun createLicense(book: MyLibraryBookItem, message: LicenseRenewMessage?): io.reactivex.Single<LicenseeWithMessage> {
        return book.libraryBook?.let {
            val licenseRequest = io.reactivex.internal.operators.single.SingleDoOnSuccess(booksRepository.loadIssue(it, book.sample)) { license ->
                applyLicense(book, license, book.sample)
            }
            io.reactivex.internal.operators.single.SingleMap(licenseRequest) { license ->
                LicenseeWithMessage(license, message)
            }
        } ?: io.reactivex.Single.error(Exception("Create License - book can not be null."))
    }

    fun resolveBook(book: Book?): io.reactivex.Single<Book> {
        return when {
            book == null -> io.reactivex.Single.error(Exception("Book can not be null."))
            // A Book without details is fetched again by cid so later steps see the full record; a
            // book that has details is passed through as is.
            book.details == null -> booksRepository.getNewspaper(book.cid)
            else -> io.reactivex.Single.just(book)
        }
    }

    /**
     * Only a stored sample is affected. Its content, files and download state are reset and the
     * change is persisted. A SAMPLE_REMOVED event is posted. Non-samples and books not in the
     * library are left alone.
     */
    fun removeSample(book: Book) {
        val item: MyLibraryItem? = findBookItem(book)
        if (item != null && item.sample) {
            item.clearContent()
            item.deleteFiles()
            item.resetDownload()
            item.state.set(0)
            MyLibraryItemDbAdapter.updateState(item.state.get(), item.lastModified)
            item.sample = false
            MyLibraryItemDbAdapter.update(item)
            EventBus.instance.post(ItemTypedEvent(item, ItemTypedEvent.ItemEventType.SAMPLE_REMOVED))
        }
    }

    /**
     * Picks a license path in order: not stored or no license means buy, load and store; a stored
     * sample opened for real means buy, drop the sample and start over. An expired license means
     * load a new one, falling back to renewal. A changed version means drop the sample and reload.
     * Otherwise it renews and keeps the current license.
     */
    fun prepareLicense(book: Book, openAsGuest: Boolean): io.reactivex.Single<LicenseeWithMessage> {
        val libraryBook = findBookItem(book)
        val licenseSource = libraryBook?.source

        if (libraryBook == null || licenseSource == null) {
            return io.reactivex.internal.operators.single.SingleFlatMap(purchaseBook(book, openAsGuest)) {
                io.reactivex.internal.operators.single.SingleFlatMap(booksRepository.loadIssue(book, openAsGuest)) { license ->
                    io.reactivex.internal.operators.single.SingleMap(createBookItem(book, license, openAsGuest)) {
                        LicenseeWithMessage(license, null)
                    }
                }
            }
        }

        // removeSample sets sample to false, so the recursive call cannot take this branch again.
        if (libraryBook.sample && !openAsGuest) {
            return io.reactivex.internal.operators.single.SingleFlatMap(purchaseBook(book, false)) {
                removeSample(book)
                prepareLicense(book, openAsGuest)
            }
        }

        val expirationDate: Date? = licenseSource.validity.expirationDate
        // A missing expiration date counts as 0, so it is always treated as expired. Example: now
        // = 1,000 ms and expiry = null gives 1,000 > 0, so a new license is created.
        if (Calendar.getInstance().time.time > (expirationDate?.time ?: 0L)) {
            // If loading a new license fails for any reason, renewal is tried instead.
            return io.reactivex.internal.operators.single.SingleResumeNext(createLicense(libraryBook, null)) {
                renewLicense(libraryBook)
            }
        }

        // Compare the stored book's version with the one being opened
        val storedBook = libraryBook.libraryBook
        var versionChanged = false
        // The versions are compared only when both are known; a missing version on either side
        // counts as unchanged.
        if (storedBook != null && storedBook.details?.version != null && book.details?.version != null) {
            versionChanged = storedBook.details.version != book.details.version
        }

        return if (versionChanged) {
            io.reactivex.internal.operators.single.SingleFlatMap(io.reactivex.internal.operators.single.SingleFromCallable { removeSample(book) }) {
                createLicense(libraryBook, null)
            }
        } else {
            // The license returned is always the one read before renewal. Any license made during
            // renewal is applied to the item but not returned here; only the renew message is
            // taken from it.
            io.reactivex.internal.operators.single.SingleMap(renewLicense(libraryBook)) {
                LicenseeWithMessage(licenseSource, it.bookRenewLicenseMessage)
            }
        }
    }

    /**
     * Guests skip the purchase check. Otherwise availability decides the outcome. Available or
     * Accessible succeeds at once. Purchasable completes through getPublication for the offered
     * product. Paid fails with PaidBookException, and any other state fails with one of two
     * exceptions.
     */
    fun purchaseBook(book: Book?, openAsGuest: Boolean): io.reactivex.Single<Unit> {
        return when {
            book == null -> io.reactivex.Single.error(Exception("Purchase book - book can not be null."))
            openAsGuest -> io.reactivex.Single.just(Unit)
            else -> io.reactivex.internal.operators.single.SingleFlatMap(booksRepository.getIssueDetails(book)) { bookContentAvailability ->
                val libraryBook = findBookItem(book)
                when (bookContentAvailability) {
                    is BookContentAvailability.Available, is BookContentAvailability.Accessible -> io.reactivex.Single.just(Unit)
                    is BookContentAvailability.Purchasable -> booksRepository.getPublication(bookContentAvailability.product)
                    is BookContentAvailability.Paid -> io.reactivex.Single.error(PaidBookException())
                    else -> {
                        // Both exceptions lead to the same license-expired dialog in
                        // showPurchaseError.
                        if (libraryBook != null) {
                            io.reactivex.Single.error(RenewBookFailedException())
                        } else {
                            io.reactivex.Single.error(BookNotAvailableException())
                        }
                    }
                }
            }
        }
    }

    /**
     * Stores the license on the library item, creating the item if needed, and returns it. While
     * online and not on an offline service, the item also gets a new offline expiry date that
     * checkOfflineAccess reads later.
     */
    fun createBookItem(
        book: Book,
        license: BookContent?,
        openAsGuest: Boolean
    ): io.reactivex.Single<MyLibraryBookItem> {
        var existingItem = findBookItem(book)
        if (existingItem != null) {
            applyLicense(existingItem, license, openAsGuest)
            val service: Service? = serviceManager.currentService
            val isOfflineService = service != null && service.isOffline
            if (NetworkUtils.isNetworkStateStable() && !isOfflineService) {
                // Books opened online stay readable offline for 14 days
                val defaultExpiryPeriod = Calendar.getInstance()
                // Calendar.add carries the count over month and year ends, so the date is always
                // 14 calendar days ahead.
                defaultExpiryPeriod.add(Calendar.DAY_OF_YEAR, 14)
                existingItem.expirationDate = defaultExpiryPeriod.time
                MyLibraryItemDbAdapter.update(existingItem)
            }
            MyLibraryItemDbAdapter.update(existingItem)
        } else {
            // A new item is persisted with insert, not update, so it gets its database value
            // before joining the catalog that findBookItem searches.
            val newItem = MyLibraryBookItem(book, license)
            applyLicense(newItem, license, openAsGuest)
            val service: Service? = serviceManager.currentService
            val isOfflineService = service != null && service.isOffline
            if (NetworkUtils.isNetworkStateStable() && !isOfflineService) {
                val defaultExpiryPeriod = Calendar.getInstance()
                defaultExpiryPeriod.add(Calendar.DAY_OF_YEAR, 14)
                newItem.expirationDate = defaultExpiryPeriod.time
                MyLibraryItemDbAdapter.update(newItem)
            }
            // lastModified and index (the id the download service finds the item by) take the value
            // returned by insert, and only then is the item added to the in-memory catalog.
            newItem.lastModified = MyLibraryItemDbAdapter.insert(newItem)
            newItem.index = newItem.lastModified
            AppContext.getInstance().catalog().addItem(newItem, false)
            existingItem = newItem
        }

        return io.reactivex.Single.just(existingItem)
    }

    /**
     * A null license leaves the item untouched. Otherwise the license id list is replaced by this
     * one id, and the sample flag follows openAsGuest. A pending notification is sent once as
     * LibraryChangedEvent and then cleared.
     */
    fun applyLicense(
        item: MyLibraryBookItem,
        license: BookContent?,
        openAsGuest: Boolean
    ) {
        license?.let {
            item.licenseIds.clear()
            item.licenseIds.add(it.id)
            item.sample = openAsGuest
            if (item.notifyPending) {
                item.notifyPending = false
                EventBus.instance.post(MyLibraryCatalog.LibraryChangedEvent())
            }
            item.source = it
        }
    }

    fun findBookItem(book: Book): MyLibraryBookItem? {
        // The safe cast returns null both when nothing is stored under the key and when a non-book
        // item is.
        return AppContext.getInstance().catalog().getItem("book_id_" + book.cid) as? MyLibraryBookItem
    }

    /**
     * Maps each failure to its own UI: a popup for paid books, a dialog with a map button for
     * unavailable or expired licenses, a dialog for the download limit, and a toast with the
     * message for anything else.
     */
    fun showPurchaseError(activity: Activity, fragment: RouterFragment?, throwable: Throwable) {
        when (throwable) {
            is PaidBookException -> {
                // The popup is anchored to the fragment's view; with no fragment or no view,
                // nothing is shown for PaidBookException.
                fragment?.view?.let { anchor ->
                    val content: SimplePopup.PopupContent? = SimplePopup.PopupContent.EmptyContent.INSTANCE
                    val themedContext = androidx.appcompat.view.ContextThemeWrapper(anchor.context, R.style.Theme_Pressreader)
                    val simplePopup = SimplePopup(themedContext)
                    simplePopup.contentView = LayoutInflater.from(themedContext).inflate(R.layout.book_purchase_popup, null)
                    val screenSize: Point = DensityUtils.getScreenSize(themedContext)
                    val popupWidth = themedContext.resources.getDimensionPixelOffset(R.dimen.book_reader_purchase_popup_width)
                    // Each size is capped at the screen size. Example: a 900 px width on a 720 px
                    // wide screen gives 720 px.
                    simplePopup.width = if (popupWidth > screenSize.x) screenSize.x else popupWidth
                    val popupHeight = themedContext.resources.getDimensionPixelOffset(R.dimen.book_reader_purchase_popup_height)
                    simplePopup.height = if (popupHeight > screenSize.y) screenSize.y else popupHeight
                    simplePopup.isFocusable = true
                    // A fully transparent background lets the inflated layout draw its own shape.
                    simplePopup.setBackgroundDrawable(ColorDrawable(0))
                    val contentView = simplePopup.contentView
                    if (content != null) {
                        contentView.findViewById<TextView>(R.id.content_text_view).setText(content.titleResId)
                    }
                    contentView.findViewById<MaterialButton>(R.id.ok_button).setOnClickListener { simplePopup.dismiss() }
                    contentView.findViewById<View>(R.id.closeImageView).setOnClickListener { simplePopup.dismiss() }
                    simplePopup.animationStyle = R.style.DropdownPopupAnimation
                    simplePopup.showAtLocation(anchor, Gravity.CENTER, 0, 0)
                }
            }

            is BookNotAvailableException, is RenewBookFailedException, is BookCanNotBeOpenedOfflineException -> AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.books_license_expired_title))
                .setMessage(activity.getString(R.string.books_license_expired_message))
                .setPositiveButton(
                    activity.getString(R.string.books_license_expired_button_open_map),
                    OpenMapListener(fragment)
                )
                .setNegativeButton(activity.getString(R.string.close), CancelListenerSource())
                .show()

            is BookDownloadingLimitException -> {
                // Only OK is offered; AppContext's analytics dismiss call runs right after the
                // dialog is shown.
                AlertDialog.Builder(activity)
                    .setMessage(R.string.books_downloading_limit_message)
                    .setNegativeButton(activity.getString(R.string.btn_ok), DismissListenerSource())
                    .show().also {
                        AppContext.getInstance().analytics.dismiss()
                    }
            }

            else -> {
                Toast.makeText(activity, throwable.message, Toast.LENGTH_SHORT).show()
            }
        }
    }

    fun openBookDetails(book: Book, activity: Activity, fragment: RouterFragment?, compositeDisposable: io.reactivex.disposables.CompositeDisposable) {
        // Opens as a full reader, not a guest, and hands successful results to openStoredBook.
        openBook(book, false, activity, fragment, { openStoredBook(it, fragment) }, compositeDisposable)
    }

    /** A complete stored book opens in the book reader; the opened book is no longer new. */
    fun openStoredBook(details: OpenBookDetails, fragment: RouterFragment?) {
        val libraryBook = details.myLibraryBookItem
        val storedBook = libraryBook.libraryBook
        if (libraryBook.isComplete() && storedBook != null) {
            AppContext.getInstance().navigator().bookReader().open(fragment, libraryBook)
        }
        // This runs even when the item is not complete and the reader is not opened.
        libraryBook.markAsNew(false)
    }

    fun openBook(
        book: Book?,
        openGuest: Boolean,
        activity: Activity,
        fragment: RouterFragment?,
        callback: (OpenBookDetails) -> Unit,
        subscriptions: io.reactivex.disposables.CompositeDisposable
    ) {
        // Offline results skip resolving and licensing entirely. Online results resolve the book
        // and prepare the license, then read the item back from the catalog. The !! relies on
        // prepareLicense having found or created that item.
        val bookDetails: io.reactivex.Single<OpenBookDetails> = io.reactivex.internal.operators.single.SingleFlatMap(checkOfflineAccess(book)) { result ->
            when (result) {
                is OpenBookResult.OfflineBook -> io.reactivex.Single.just(
                    OpenBookDetails(result.myLibraryBookItem, LicenseeWithMessage(result.license, null))
                )

                OpenBookResult.AvailableBook -> io.reactivex.internal.operators.single.SingleFlatMap(resolveBook(book)) { resolvedBook ->
                    io.reactivex.internal.operators.single.SingleMap(prepareLicense(resolvedBook, openGuest)) { licenseWithMessage ->
                        OpenBookDetails(findBookItem(resolvedBook)!!, licenseWithMessage)
                    }
                }
            }
        }
        // Success shows any renew message before calling back; failure is logged and shown by
        // showPurchaseError.
        val observer = io.reactivex.internal.observers.ConsumerSingleObserver<OpenBookDetails>(
            { details ->
                showLicenseDialog(activity, fragment, details) { callback(details) }
            },
            { throwable ->
                Logger.error("OpenBookHelper", throwable.message ?: "")
                showPurchaseError(activity, fragment, throwable)
            }
        )
        // Network and database work runs on the io scheduler and the observer runs on the main
        // thread. The stream passes through the transformer built from the activity before it is
        // subscribed.
        bookDetails
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .compose(ListMappingAdapter(activity))
            .subscribe(observer)
        // The observer is itself a Disposable, so disposing the caller's composite cancels a
        // request still in flight.
        subscriptions.add(observer)
    }

    /**
     * With no renew message, onDone runs at once. With one, a dialog is shown, and onDone runs
     * only when Close is pressed; the map button is handled by OpenMapListener.
     */
    fun showLicenseDialog(
        activity: Activity,
        fragment: RouterFragment?,
        details: OpenBookDetails,
        onDone: () -> Unit
    ) {
        val licenseRenewMessage = details.licenseWithMessage.bookRenewLicenseMessage

        val dialog = licenseRenewMessage?.let {
            var message = it.text ?: ""

            // Each parameter replaces its braced key in the text. Example: "Renewed for {days}
            // days" with days = "7" becomes "Renewed for 7 days". Keys with no match leave the
            // text as it is.
            it.parameters?.forEach { (key, value) ->
                message = message.replace("{$key}", value)
            }

            AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(
                    activity.getString(R.string.books_license_expired_button_open_map),
                    OpenMapListener(fragment)
                )
                .setNegativeButton(activity.getString(R.string.close)) { _, _ -> onDone() }
                .show()
        }
        if (dialog == null) {
            onDone()
        }
    }
}
