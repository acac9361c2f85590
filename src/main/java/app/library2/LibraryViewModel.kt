package app.library2

import androidx.lifecycle.a0_2
import app.books.BooksRepository
import app.books.events.BookStateChangedEvent
import app.books.events.BooksChangedEvent
import app.catalog.CatalogSync
import app.core.EventBus
import app.core.ServiceLocator
import app.library.LibraryItem
import app.library.MyLibraryCatalog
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
import rx.extensions.d0_2
import tu.r_2

class LibraryViewModel(
    openBookHelper: OpenBookHelper,
    val booksRepository: BooksRepository,
    deleteMyLibraryItemsUseCase: DeleteMyLibraryItemsUseCase,
    updateSponsoredBooksUseCase: UpdateSponsoredBooksUseCase,
    val updateMyLibraryBookItemsCatalog: UpdateMyLibraryBookItemsCatalog,
    val myLibraryCatalog: MyLibraryCatalog
) : BaseViewModel() {

    val stateLiveData = rv.a_2<ViewState<List<ListItem>>>()
    val selectionLiveData = rv.a_2<Set<LibraryItem>>()
    val selectionModeLiveData = rv.a_2<Boolean>()

    /**
     * LibraryItemsLoader clears both collections on each reload.
     */
    val items: MutableList<LibraryItem> = mutableListOf()
    val selectedBooks: MutableSet<LibraryItem> = mutableSetOf()

    private val mergeCatalogsSubject: rv.a_2<Unit> = rv.a_2.r(Unit)

    init {
        rv.a_2<Any?>()
        a0_2<Any?>()

        d0_2.a(disposables, EventBus.listen(SelectionModeEvent::class.java)
            .l(ConsumerAdapter<SelectionModeEvent> {
                selectionModeLiveData.c(true)
            })
        )

        d0_2.a(disposables, EventBus.listen(ItemSelectionEvent::class.java)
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

        val backgroundScheduler = qv.a_2.c

        d0_2.a(disposables, EventBus.listen(BooksChangedEvent::class.java)
            .p(backgroundScheduler)
            .k(uu.a_2.a())
            .l(ConsumerAdapter<BooksChangedEvent> {
                // Book events show the loading state before asking for a merge.
                stateLiveData.c(ViewState.Loading())
                mergeCatalogsSubject.c(Unit)
            })
        )

        d0_2.a(disposables, EventBus.listen(BookStateChangedEvent::class.java)
            .p(backgroundScheduler)
            .k(uu.a_2.a())
            .l(ConsumerAdapter<BookStateChangedEvent> {
                stateLiveData.c(ViewState.Loading())
                mergeCatalogsSubject.c(Unit)
            })
        )

        // Catalog item events ask for a merge without first showing the loading state, unlike book
        // events.
        d0_2.a(disposables, EventBus.listen(MyLibraryCatalog.ItemsUpdated::class.java)
            .p(backgroundScheduler)
            .k(uu.a_2.a())
            .l(ConsumerAdapter<MyLibraryCatalog.ItemsUpdated> {
                mergeCatalogsSubject.c(Unit)
            })
        )

        d0_2.a(disposables, EventBus.listen(MyLibraryCatalog.ItemsChanged::class.java)
            .p(backgroundScheduler)
            .k(uu.a_2.a())
            .l(ConsumerAdapter<MyLibraryCatalog.ItemsChanged> {
                mergeCatalogsSubject.c(Unit)
            })
        )

        // The catalog items are read once here. Errors from the sponsored-books update are
        // replaced by SponsoredBooksUpdateFallback's result.
        val catalogItems = myLibraryCatalog.items
        val updateSponsoredBooks = SponsoredBooksUpdate(updateSponsoredBooksUseCase)
        val mergeCatalogsObservable = hv.u_2(
            hv.m_2(r_2.k(catalogItems), xu.i_2 { list: Any? -> updateSponsoredBooks(list) }),
            xu.i_2 { error: Throwable -> SponsoredBooksUpdateFallback.INSTANCE(error) }
        )

        val mlbCatalog = hv.k_2(
            CatalogSync.load(ServiceLocator.getInstance().getServiceManager().getServices()),
            ConsumerAdapter(SyncCallback(1, this))
        )

        // The combining lambda ignores both values and only shows the loading state.
        val mergedCatalogsObservable = r_2.w(mergeCatalogsObservable, mlbCatalog) { _: Unit, _: String ->
            stateLiveData.c(ViewState.Loading())
        }

        d0_2.a(disposables,
            hv.o_2(mergedCatalogsObservable, xu.i_2 { _: Unit ->
                val reloader = CatalogReloader(this)
                // Each merge request runs through the one CatalogReloader created for this outer
                // value.
                mergeCatalogsSubject.p(tu.a_2.LATEST).j(xu.i_2 { unit: Unit -> reloader(unit) })
            })
                .p(backgroundScheduler)
                .k(uu.a_2.a())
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
