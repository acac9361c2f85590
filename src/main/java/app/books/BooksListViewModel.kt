/*
 * View model for the books list. Construction starts a load of four sections: featured, new
 * releases, just added and books by category. They are fetched on the IO scheduler and zipped into
 * one result, which is delivered on the main thread. Each fetch has its own error fallback, so one
 * failing request doesn't by itself fail the zip. Subscriptions are collected in disposables and
 * cleared in onCleared.
 */
package app.books

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import catalog4.NewspaperCatalog
import bookmodel.BookAggregates
import bookmodel.BooksListItem
import com.evsanor.pressreader.android.core.catalog.createBooksFilter
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import publications.hub.FilterStateSource
import app.hotspot.HotSpotDataSource
import app.account.Resource
import hubstate.HubState as ToolbarState
import app.books.BookDetailsLaunchAction as BooksListLaunchAction

class BooksListViewModel(
    val booksRepository: NewspaperCatalog,
    val getDalraVanUseCases: HotSpotDataSource
) : ViewModel(), FilterStateSource {

    /**
     * One load result: the list rows and the aggregates that feed the catalog toolbar, which may
     * be null.
     */
    data class BooksListItemsWithAggregates(
        val list: List<BooksListItem>,
        val aggregates: BookAggregates?,
    )

    /**
     * This also receives the event subscription from BookClickListener. In onCleared() it is handled
     * together with the observer from init.
     */
    val disposables = io.reactivex.disposables.CompositeDisposable()

    val filterStateLiveData = MutableLiveData<NewspaperFilter>()
    fun getFilterLiveData(): MutableLiveData<NewspaperFilter> = filterStateLiveData

    /** The books list offers no publication filters, so nothing is posted here. */
    @get:JvmName("filterStateValue")
    val filterState = MutableLiveData<FilterStateSource.FilterData>()
    override fun getFilterState(): MutableLiveData<FilterStateSource.FilterData> = filterState

    /**
     * The JvmName gives the property's generated getter another JVM name, so it does not clash
     * with the explicit getStateLiveData override below. The same applies to filterState.
     */
    @get:JvmName("stateLiveDataValue")
    val stateLiveData = MutableLiveData<ToolbarState>()
    override fun getStateLiveData(): MutableLiveData<ToolbarState> {
        return stateLiveData
    }

    /**
     * Receives the category load error posted by BooksListErrorMapper.
     */
    val featuredResource = MutableLiveData<Resource.ErrorResource<BooksListItem>>()
    /**
     * Set to loading at the start of every load().
     */
    val resourceLiveData = MutableLiveData<Resource<BooksListItemsWithAggregates>>()
    val justAddedLiveData = MutableLiveData<BooksListItem>()

    /** Publishes a section loaded again (more books of it); the list replaces its row. */
    fun updateBooks(item: BooksListItem) {
        // setValue must run on the main thread.
        justAddedLiveData.setValue(item)
    }


    init {
        // Loading starts as soon as the view model is built, so it must be constructed on the main
        // thread, because load() calls setValue.
        load()
    }

    /** Loads the sections (again, from the status view's retry). */
    fun load() {
        // Observers see loading before any request is made.
        resourceLiveData.setValue(Resource.LoadingResource())

        val fetchFeatured = createBooksFilter(
            publication = NewspaperFilter.BookSection(NewspaperFilter.BookSection.Type.FEATURED)
        ).let {
            // SingleResumeNext swaps a failure for the Single returned by the section's handler.
            // The first three fetches call searchNewspapers with the same arguments except for
            // their section filter.
            io.reactivex.internal.operators.single.SingleResumeNext(
                io.reactivex.internal.operators.single.SingleMap((booksRepository.searchNewspapers(null, 20, it) as io.reactivex.Single<app.books.model.BooksPage>).onTerminateDetach(), FilteredItemMapper(it)),
                io.reactivex.functions.Function { e: Throwable -> FeaturedErrorHandler(this)(e) }
            )
        }

        val fetchAvailable = createBooksFilter(
            publication = NewspaperFilter.BookSection(NewspaperFilter.BookSection.Type.NEWS_RELEASES)
        ).let {
            io.reactivex.internal.operators.single.SingleResumeNext(
                io.reactivex.internal.operators.single.SingleMap((booksRepository.searchNewspapers(null, 20, it) as io.reactivex.Single<app.books.model.BooksPage>).onTerminateDetach(), FilteredPageMapper(it)),
                io.reactivex.functions.Function { e: Throwable -> LoadErrorHandler(this)(e) }
            )
        }

        val fetchJustAdded = createBooksFilter(
            publication = NewspaperFilter.BookSection(NewspaperFilter.BookSection.Type.JUST_ADDED)
        ).let {
            io.reactivex.internal.operators.single.SingleResumeNext(
                io.reactivex.internal.operators.single.SingleMap((booksRepository.searchNewspapers(null, 20, it) as io.reactivex.Single<app.books.model.BooksPage>).onTerminateDetach(), FilteredItemsMapper(it)),
                io.reactivex.functions.Function { e: Throwable -> JustAddedErrorHandler(this)(e) }
            )
        }

        // The categories fetch maps through the shared BooksByCategoryMapper and falls back
        // through BooksListErrorMapper.
        val fetchBooks = io.reactivex.internal.operators.single.SingleResumeNext(
            io.reactivex.internal.operators.single.SingleMap(booksRepository.getBooksByCategory().onTerminateDetach(), BooksByCategoryMapper.INSTANCE),
            BooksListErrorMapper(this)
        )

        // The success result goes to BooksListLaunchAction; anything that still fails reaches
        // BooksGlobalErrorHandler.
        val observer = io.reactivex.internal.observers.ConsumerSingleObserver(BooksListLaunchAction(this), BooksGlobalErrorHandler(this))
        // zip emits only after all four Singles succeed, and passes their four values to
        // MergeBooksResults.
        io.reactivex.Single.zip(
            fetchFeatured,
            fetchAvailable,
            fetchJustAdded,
            fetchBooks,
            MergeBooksResults
        )
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(observer)
        // Each call to load() adds one more observer to the same composite.
        disposables.add(observer)
    }

    override fun onCleared() {
        // clear() disposes every held subscription, including those added by BookClickListener.
        disposables.clear()
    }
}
