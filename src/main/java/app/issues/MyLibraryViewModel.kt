package app.issues

import app.catalog3.ImageUrlProvider
import app.di3.AppContext
import app.library.MyLibraryItem
import app.library2.DescendingIndexComparator
import app.library.sync.BooksRepositoryWrapper
import bus.EventBus
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.core.ServiceManager
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import app.library.events.ItemSelectionEvent
import library.MyLibraryCatalog
import libraryevents.EditModeEvent

/**
 * The downloaded issues of My Library: the list shown in the downloaded row, the size of its
 * cells, and the edit mode in which items are selected to be locked, unlocked or deleted.
 */
class MyLibraryViewModel(
    private val catalog: MyLibraryCatalog,
    private val serviceManager: ServiceManager,
    val booksRepositoryWrapper: BooksRepositoryWrapper
) {
    val disposables = CompositeDisposable()

    /** The library items, published again whenever the library changes. */
    val myLibraryCatalog: BehaviorSubject<List<MyLibraryItem>> = BehaviorSubject.create()

    /** Whether the library is in edit mode, where taps select items instead of opening them. */
    val loadingSubject: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)

    /** The items selected in edit mode. */
    val selectedItemsSubject: BehaviorSubject<List<MyLibraryItem>> = BehaviorSubject.createDefault(emptyList())

    /** How many items the downloaded row shows at once. */
    val countSubject: BehaviorSubject<Int> = BehaviorSubject.create()

    val selectedItems: List<MyLibraryItem>
        get() = selectedItemsSubject.value ?: emptyList()

    /** Whether the library is in edit mode (loadingSubject's value); setting it enters or leaves it. */
    var isRefreshing: Boolean
        get() = loadingSubject.value == true
        set(value) = setEditMode(value)

    /** Deletes one item from the device and the library, and emits it. */
    val deleteItemsUseCase: (MyLibraryItem) -> Observable<MyLibraryItem> = { item ->
        Observable.fromCallable {
            item.delete()
            catalog.onItemDeleted(item)
            item
        }
    }

    /** The address the thumbnails are loaded from; empty until the service names it. */
    var baseUrl: String = ""

    /** The space the downloaded row may take. */
    var requestedWidth: Int
    var requestedHeight: Int

    /** The size of one cell; the height follows the first item whose page size is known. */
    var itemWidth: Int
    var itemHeight: Int

    /** The items whose cells are laid out with the current size. */
    val pendingItems: MutableList<MyLibraryItem> = mutableListOf()

    init {
        val app = AppContext.getInstance()
        val resources = app.context.resources
        requestedWidth = resources.displayMetrics.widthPixels
        requestedHeight = resources.displayMetrics.heightPixels
        itemWidth = resources.getDimensionPixelOffset(R.dimen.publications_publication_cell_width)
        itemHeight = app.getSettings().mainPrefs.getInt("publications_last_calculated_height", 0)

        disposables.add(
            ImageUrlProvider.getThumbnails(serviceManager.getCurrentService())
                .subscribe({ baseUrl = it }, { logging.Logger.log(it) })
        )
        disposables.add(
            EventBus.listen(MyLibraryCatalog.LibraryChangedEvent::class.java)
                .subscribe { refresh(false) }
        )
        // A long press on a cover enters edit mode (ThumbnailLongClickListener); its covers then select and unselect themselves.
        disposables.add(EventBus.listen(EditModeEvent::class.java).subscribe { setEditMode(true) })
        disposables.add(
            EventBus.listen(ItemSelectionEvent::class.java)
                .subscribe { selectedItemsSubject.onNext(selectedItems - it.item + if (it.selected) listOf(it.item) else emptyList()) }
        )
        refresh(false)
    }

    /**
     * Publishes the library's items again, the latest added first (DescendingIndexComparator, the
     * library's order in LibraryItemsLoader); with force the library is synced with the server
     * first.
     */
    fun refresh(force: Boolean) {
        disposables.add(
            Observable.fromCallable {
                if (force) {
                    catalog.syncMyLibrary(serviceManager.getCurrentService())
                }
                pendingItems.clear()
                ItemHeightLambda(this).invoke(catalog.getItemsCopy().sortedWith(DescendingIndexComparator()).toMutableList())
            }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ items: List<MyLibraryItem> ->
                    myLibraryCatalog.onNext(items)
                    // Items that left the library leave the selection too.
                    selectedItemsSubject.onNext(selectedItems.filter { it in items })
                }, { logging.Logger.log(it) })
        )
    }

    /** Leaving edit mode clears the selection. */
    fun setEditMode(editMode: Boolean) {
        if (!editMode) {
            selectedItemsSubject.onNext(emptyList())
        }
        loadingSubject.onNext(editMode)
    }

    fun selectAll() {
        selectedItemsSubject.onNext(myLibraryCatalog.value ?: emptyList())
    }

    /** Locked items are kept when the library is cleaned up or items are deleted. */
    fun toggleLock() = setLocked(true)

    fun toggleUnlock() = setLocked(false)

    private fun setLocked(locked: Boolean) {
        val items = selectedItems
        for (item in items) {
            item.locked = locked
        }
        disposables.add(
            Observable.fromIterable(items)
                .subscribeOn(Schedulers.io())
                .subscribe({ app.mylibrary.MyLibraryItemDbAdapter.update(it) }, { logging.Logger.log(it) })
        )
        // The same selection again, so that the toolbar shows the new lock state.
        selectedItemsSubject.onNext(items)
    }

    /** Deletes the selected items that are not locked, and leaves edit mode. */
    fun delete() {
        val items = selectedItems.filter { !it.locked }
        disposables.add(
            Observable.fromIterable(items)
                .flatMap { deleteItemsUseCase(it) }
                .toList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ setEditMode(false) }, { logging.Logger.log(it) })
        )
    }
}
