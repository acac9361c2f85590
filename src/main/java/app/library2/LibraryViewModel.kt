/*
 * Drives the library screen from RxJava streams. EventBus listeners update selection state and
 * request catalog reloads. An initial load runs the sponsored-books update and a catalog sync
 * together. Only after both succeed does each signal on mergeCatalogsSubject run CatalogReloader
 * and publish its list items as data on stateLiveData. Every subscription goes into the inherited
 * disposables, so clearing the view model stops all listeners and reloads.
 */
package app.library2

import androidx.lifecycle.MutableLiveData
import catalog4.NewspaperCatalog as BooksRepository
import app.books.events.BookStateChangedEvent
import app.books.events.BooksChangedEvent
import app.catalog.CatalogSync
import bus.EventBus
import app.di3.AppContext
import app.library.MyLibraryItem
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
import rx.extensions.addDisposable
import io.reactivex.Single

class LibraryViewModel(
    openBookHelper: OpenBookHelper,
    val booksRepository: BooksRepository,
    deleteMyLibraryItemsUseCase: DeleteMyLibraryItemsUseCase,
    updateSponsoredBooksUseCase: UpdateSponsoredBooksUseCase,
    val updateMyLibraryBookItemsCatalog: UpdateMyLibraryBookItemsCatalog,
    val myLibraryCatalog: MyLibraryCatalog
) : BaseViewModel() {

    /**
     * These are BehaviorSubjects despite their names, so a new subscriber at once receives the
     * latest state, selection or mode.
     */
    val stateLiveData = io.reactivex.subjects.BehaviorSubject.create<ViewState<List<ListItem>>>()
    val selectionLiveData = io.reactivex.subjects.BehaviorSubject.create<Set<MyLibraryItem>>()
    val selectionModeLiveData = io.reactivex.subjects.BehaviorSubject.create<Boolean>()

    val items: MutableList<MyLibraryItem> = mutableListOf()
    /**
     * Changed by selection events; LibraryItemsLoader empties it, together with items, when it
     * runs.
     */
    val selectedBooks: MutableSet<MyLibraryItem> = mutableSetOf()

    /**
     * Seeded with Unit so that the reload stream fires once as soon as it is subscribed, right
     * after the initial load.
     */
    private val mergeCatalogsSubject: io.reactivex.subjects.BehaviorSubject<Unit> = io.reactivex.subjects.BehaviorSubject.createDefault(Unit)

    init {
        io.reactivex.subjects.BehaviorSubject.create<Any?>()
        MutableLiveData<Any?>()

        disposables.addDisposable(EventBus.listen(SelectionModeEvent::class.java)
            .subscribe(ConsumerAdapter<SelectionModeEvent> {
                // This listener only ever emits true.
                selectionModeLiveData.onNext(true)
            })
        )

        disposables.addDisposable(EventBus.listen(ItemSelectionEvent::class.java)
            .subscribe(ConsumerAdapter<ItemSelectionEvent> {
                if (it.selected) {
                    selectedBooks.add(it.item)
                } else {
                    selectedBooks.remove(it.item)
                }
                // Emits the same mutable set instance each time, not a copy.
                selectionLiveData.onNext(selectedBooks)
            })
        )

        // EventBus subscriptions are made on the IO scheduler, while callbacks run on the main
        // thread where the subjects are fed.
        val backgroundScheduler = io.reactivex.schedulers.Schedulers.io()

        disposables.addDisposable(EventBus.listen(BooksChangedEvent::class.java)
            .subscribeOn(backgroundScheduler)
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(ConsumerAdapter<BooksChangedEvent> {
                // Unlike the library sync and change listeners below, book events show a loading
                // state before they request the reload.
                stateLiveData.onNext(ViewState.Loading())
                mergeCatalogsSubject.onNext(Unit)
            })
        )

        disposables.addDisposable(EventBus.listen(BookStateChangedEvent::class.java)
            .subscribeOn(backgroundScheduler)
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(ConsumerAdapter<BookStateChangedEvent> {
                stateLiveData.onNext(ViewState.Loading())
                mergeCatalogsSubject.onNext(Unit)
            })
        )

        disposables.addDisposable(EventBus.listen(MyLibraryCatalog.ItemsSyncedEvent::class.java)
            .subscribeOn(backgroundScheduler)
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(ConsumerAdapter<MyLibraryCatalog.ItemsSyncedEvent> {
                mergeCatalogsSubject.onNext(Unit)
            })
        )

        disposables.addDisposable(EventBus.listen(MyLibraryCatalog.LibraryChangedEvent::class.java)
            .subscribeOn(backgroundScheduler)
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(ConsumerAdapter<MyLibraryCatalog.LibraryChangedEvent> {
                mergeCatalogsSubject.onNext(Unit)
            })
        )

        // The catalog item list is read once, when the view model is built.
        val catalogItems = myLibraryCatalog.items
        val updateSponsoredBooks = SponsoredBooksUpdate(updateSponsoredBooksUseCase)
        // If the sponsored-books update fails, SponsoredBooksUpdateFallback supplies a replacement
        // Single, so that failure alone does not stop the initial load.
        val mergeCatalogsObservable = io.reactivex.internal.operators.single.SingleResumeNext(
            io.reactivex.internal.operators.single.SingleFlatMap(Single.just(catalogItems), io.reactivex.functions.Function { list: Any? -> updateSponsoredBooks(list) }),
            io.reactivex.functions.Function { error: Throwable -> SponsoredBooksUpdateFallback.INSTANCE(error) }
        )

        // Once the sync succeeds, its result string goes to SyncCallback along with 1 and this
        // view model.
        val mlbCatalog = io.reactivex.internal.operators.single.SingleDoOnSuccess(
            CatalogSync.load(AppContext.getInstance().getServiceManager().getServices()),
            ConsumerAdapter(SyncCallback(1, this))
        )

        // Zip waits for both sources, so a failed catalog sync fails the whole initial load and
        // the reload stream never starts.
        val mergedCatalogsObservable = Single.zip(mergeCatalogsObservable, mlbCatalog) { _: Unit, _: String ->
            stateLiveData.onNext(ViewState.Loading())
        }

        disposables.addDisposable(
            io.reactivex.internal.operators.single.SingleFlatMapPublisher(mergedCatalogsObservable, io.reactivex.functions.Function { _: Unit ->
                val reloader = CatalogReloader(this)
                // With LATEST, reload signals that arrive while downstream has no outstanding
                // demand collapse into the most recent one; flatMap lets reloads overlap.
                mergeCatalogsSubject.toFlowable(io.reactivex.BackpressureStrategy.LATEST).flatMap(io.reactivex.functions.Function { unit: Unit -> reloader(unit) })
            })
                .subscribeOn(backgroundScheduler)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(ConsumerAdapter<List<ListItem>> {
                    // Each finished reload replaces the screen state with its list items.
                    stateLiveData.onNext(ViewState.Data(it, false))
                }, io.reactivex.functions.Consumer<Throwable> {
                    // An error ends the chain and leaves the current state as it is.
                })
        )
    }

    /**
     * CompositeDisposable.clear disposes every subscription and leaves the container reusable, so
     * clearing it a second time has no further effect.
     */
    override fun onCleared() {
        super.onCleared()

        disposables.clear()
    }
}
