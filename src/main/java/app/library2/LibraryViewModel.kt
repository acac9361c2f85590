package app.library2

import androidx.lifecycle.MutableLiveData
import app.books.BooksRepository
import app.books.events.BookStateChangedEvent
import app.books.events.BooksChangedEvent
import app.catalog.CatalogSync
import bus.EventBus
import app.core.ServiceLocator
import app.library.LibraryItem
import library.MyLibraryCatalog
import app.library.events.ItemSelectionEvent
import app.library.events.SelectionModeEvent
import app.library.usecases.DeleteMyLibraryItemsUseCase
import app.library.usecases.SponsoredBooksUpdate
import app.library.usecases.SponsoredBooksUpdateFallback
import app.library.usecases.UpdateMyLibraryBookItemsCatalog
import app.library.usecases.UpdateSponsoredBooksUseCase
import app.bookopen.OpenBookHelper
import app.sync.SyncCallback
import app.ui.ListItem
import app.ui.ViewState
import rx.extensions.RxExtensions
import io.reactivex.Single

class LibraryViewModel(
    openBookHelper: OpenBookHelper,
    val booksRepository: BooksRepository,
    deleteMyLibraryItemsUseCase: DeleteMyLibraryItemsUseCase,
    updateSponsoredBooksUseCase: UpdateSponsoredBooksUseCase,
    val updateMyLibraryBookItemsCatalog: UpdateMyLibraryBookItemsCatalog,
    val myLibraryCatalog: MyLibraryCatalog
) : BaseViewModel() {

    val stateLiveData = io.reactivex.subjects.BehaviorSubject.create<ViewState<List<ListItem>>>()
    val selectionLiveData = io.reactivex.subjects.BehaviorSubject.create<Set<LibraryItem>>()
    val selectionModeLiveData = io.reactivex.subjects.BehaviorSubject.create<Boolean>()

    /**
     * LibraryItemsLoader clears both collections on each reload.
     */
    val items: MutableList<LibraryItem> = mutableListOf()
    val selectedBooks: MutableSet<LibraryItem> = mutableSetOf()

    private val mergeCatalogsSubject: io.reactivex.subjects.BehaviorSubject<Unit> = io.reactivex.subjects.BehaviorSubject.createDefault(Unit)

    init {
        io.reactivex.subjects.BehaviorSubject.create<Any?>()
        MutableLiveData<Any?>()

        RxExtensions.addDisposable(disposables, EventBus.listen(SelectionModeEvent::class.java)
            .l(ConsumerAdapter<SelectionModeEvent> {
                selectionModeLiveData.c(true)
            })
        )

        RxExtensions.addDisposable(disposables, EventBus.listen(ItemSelectionEvent::class.java)
            .l(ConsumerAdapter<ItemSelectionEvent> {
                // Because this is a set, repeated selection events for an equal item store it
                // once. Deselecting an absent item does nothing.
                if (it.selected) {
                    selectedBooks.add(it.item)
                } else {
                    selectedBooks.remove(it.item)
                }
                selectionLiveData.c(selectedBooks)
            })
        )

        val backgroundScheduler = io.reactivex.schedulers.Schedulers.io()

        RxExtensions.addDisposable(disposables, EventBus.listen(BooksChangedEvent::class.java)
            .p(backgroundScheduler)
            .k(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .l(ConsumerAdapter<BooksChangedEvent> {
                // Book events show the loading state before asking for a merge.
                stateLiveData.c(ViewState.Loading())
                mergeCatalogsSubject.c(Unit)
            })
        )

        RxExtensions.addDisposable(disposables, EventBus.listen(BookStateChangedEvent::class.java)
            .p(backgroundScheduler)
            .k(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .l(ConsumerAdapter<BookStateChangedEvent> {
                stateLiveData.c(ViewState.Loading())
                mergeCatalogsSubject.c(Unit)
            })
        )

        // Catalog item events ask for a merge without first showing the loading state, unlike book
        // events.
        RxExtensions.addDisposable(disposables, EventBus.listen(MyLibraryCatalog.ItemsSyncedEvent::class.java)
            .p(backgroundScheduler)
            .k(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .l(ConsumerAdapter<MyLibraryCatalog.ItemsSyncedEvent> {
                mergeCatalogsSubject.c(Unit)
            })
        )

        RxExtensions.addDisposable(disposables, EventBus.listen(MyLibraryCatalog.LibraryChangedEvent::class.java)
            .p(backgroundScheduler)
            .k(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .l(ConsumerAdapter<MyLibraryCatalog.LibraryChangedEvent> {
                mergeCatalogsSubject.c(Unit)
            })
        )

        // The catalog items are read once here. Errors from the sponsored-books update are
        // replaced by SponsoredBooksUpdateFallback's result.
        val catalogItems = myLibraryCatalog.items
        val updateSponsoredBooks = SponsoredBooksUpdate(updateSponsoredBooksUseCase)
        val mergeCatalogsObservable = io.reactivex.internal.operators.single.SingleResumeNext(
            io.reactivex.internal.operators.single.SingleFlatMap(Single.just(catalogItems), io.reactivex.functions.Function { list: Any? -> updateSponsoredBooks(list) }),
            io.reactivex.functions.Function { error: Throwable -> SponsoredBooksUpdateFallback.INSTANCE(error) }
        )

        val mlbCatalog = io.reactivex.internal.operators.single.SingleDoOnSuccess(
            CatalogSync.load(ServiceLocator.getInstance().getServiceManager().getServices()),
            ConsumerAdapter(SyncCallback(1, this))
        )

        // The combining lambda ignores both values and only shows the loading state.
        val mergedCatalogsObservable = Single.zip(mergeCatalogsObservable, mlbCatalog) { _: Unit, _: String ->
            stateLiveData.c(ViewState.Loading())
        }

        RxExtensions.addDisposable(disposables,
            io.reactivex.internal.operators.single.SingleFlatMapPublisher(mergedCatalogsObservable, io.reactivex.functions.Function { _: Unit ->
                val reloader = CatalogReloader(this)
                // Each merge request runs through the one CatalogReloader created for this outer
                // value.
                mergeCatalogsSubject.p(io.reactivex.BackpressureStrategy.LATEST).j(io.reactivex.functions.Function { unit: Unit -> reloader(unit) })
            })
                .p(backgroundScheduler)
                .k(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .l(ConsumerAdapter<List<ListItem>> {
                    // Reloaded items replace any loading state shown by the event handlers above.
                    stateLiveData.c(ViewState.Data(it, false))
                })
        )
    }

    override fun onCleared() {
        super.onCleared()

        disposables.d()
    }
}
