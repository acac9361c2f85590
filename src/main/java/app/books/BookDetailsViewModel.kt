/*
 * Loads one book's details and the related-book sections shown under them, and publishes each
 * through LiveData as a Resource that starts as loading and ends as success or error. loadBook
 * fetches the book by cid and then its issue details on the io scheduler. On the main thread it
 * builds a BookDetailsState with the library item and a download view model. It then starts three
 * section loads (category, visible collections, authors), zips their results into one list for
 * bookSectionsLiveData, and finally launches LoadDalraVanCoroutine on Dispatchers.IO. Every Rx
 * subscription, including the download-state stream, goes into one CompositeDisposable that
 * onCleared clears. updateBooks acts only after the sections have loaded successfully.
 */
package app.books

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

import analytics.CompositeAnalyticsTracker
import app.hotspot.HotSpotDataSource
import dalravan.DalraVanConfigurationItem
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.createBooksFilter
import app.catalog.item.CallbackAdapter as Function3Adapter
import app.catalog.item.NewspaperDownloadViewModel
import books.Book
import bookmodel.BookContentAvailability
import bookmodel.BooksListItem
import mylibrary.book.MyLibraryBookItem
import app.bookopen.OpenBookHelper
import catalog4.NewspaperCatalog
import app.di3.AppContext
import app.account.Resource
import app.books.model.BooksPage
import app.books.BookAvailabilityMapper as TextBlock
import app.books.catalog.KindedConsumer as FilterAdapter
import app.books.CategoryResultMapper as CategorySectionMapper
import app.books.ContributorLoadFunction as AuthorBooksLoader

/**
 * The constructor values are public so that helpers built with this view model can reach them;
 * DownloadStateHandler, for one, uses openBookHelper and disposables.
 */
internal class BookDetailsViewModel(
    val booksRepository: NewspaperCatalog,
    val openBookHelper: OpenBookHelper,
    val analyticsService: CompositeAnalyticsTracker,
    val getDalraVanUseCases: HotSpotDataSource
) : ViewModel() {

    /**
     * Set only on the main thread inside loadBook: first Loading, then either Success holding a
     * BookDetailsState or Error carrying the failure's message.
     */
    val bookDetailsLiveData = androidx.lifecycle.MutableLiveData<Resource<BookDetailsState>>()
    /**
     * Moves to Loading only after the details have succeeded, so a details failure leaves this
     * LiveData untouched.
     */
    val bookSectionsLiveData = androidx.lifecycle.MutableLiveData<Resource<List<BooksListItem>>>()
    val downloadProgressLiveData = androidx.lifecycle.MutableLiveData<NewspaperDownloadViewModel.State>()

    /**
     * Also handed to each NewspaperDownloadViewModel and, through DownloadStateHandler, to
     * openBookDetails, so everything added here is cleared together in onCleared.
     */
    val disposables = io.reactivex.disposables.CompositeDisposable()

    companion object {
        // Passes each emitted page through ExcludeBookLambda built for the given book; the
        // category section applies it to its search results.
        @JvmStatic
        fun toBookDetailStream(detailsInfo: io.reactivex.Single<BooksPage>, book: Book): io.reactivex.Single<BooksPage> {
            val mapper = ExcludeBookLambda(book)
            return io.reactivex.internal.operators.single.SingleMap(detailsInfo) { value -> mapper.invoke(value) }
        }
    }

    /**
     * Each call resets the details to Loading and adds its subscriptions to the shared
     * disposables, next to any left from earlier calls.
     */
    fun loadBook(cid: String) {
        bookDetailsLiveData.setValue(Resource.LoadingResource())

        // The issue-details request needs the Book that the first Single emits, so the two
        // requests run one after the other; both run on the io scheduler, and results are
        // delivered on the main thread.
        val source = io.reactivex.internal.operators.single.SingleFlatMap(booksRepository.getNewspaper(cid)) { book ->
            val toStream = booksRepository.getIssueDetails(book as Book)
            // TextBlock is the local alias of BookAvailabilityMapper; the success consumer reads
            // its result as a Pair of the Book and its BookContentAvailability.
            val mapper = TextBlock(book)

            io.reactivex.internal.operators.single.SingleMap(toStream) { copy ->
                mapper.invoke(copy)
            }
        }
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())

        val observer = io.reactivex.internal.observers.ConsumerSingleObserver(
            io.reactivex.functions.Consumer<Any?> { result ->
                val pair = result as Pair<*, *>
                val book = pair.first as Book
                val availability = pair.second as BookContentAvailability
                // Library items are looked up by the "book_id_" prefix plus the cid. No match, or
                // a non-MyLibraryBookItem item, becomes null below.
                val libItem = AppContext.getInstance().getMyLibrary().findItem("book_id_" + book.getCid())
                // Each successful load creates a new NewspaperDownloadViewModel that shares this
                // view model's repository and disposables, with DownloadStateHandler as its
                // Activity/View/State callback.
                val downloadProgressVM =
                    NewspaperDownloadViewModel(book, disposables, booksRepository, DownloadStateHandler(this, book))
                val progressUpdater = DownloadProgressUpdater(this)
                // Every state is forwarded to progressUpdater; errors go to RxJava's default error
                // consumer, and completion does nothing.
                val progressObserver = io.reactivex.internal.observers.LambdaObserver(
                    io.reactivex.functions.Consumer<Any?> { state -> progressUpdater.invoke(state) },
                    io.reactivex.internal.functions.Functions.ERROR_CONSUMER,
                    io.reactivex.internal.functions.Functions.EMPTY_ACTION, io.reactivex.internal.functions.Functions.emptyConsumer()
                )
                downloadProgressVM.stateRelay.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(progressObserver)
                // Keeping this observer in disposables stops the state stream when the view model
                // is cleared.
                disposables.add(progressObserver)

                val detailsState = BookDetailsState(
                    book,
                    libItem as? MyLibraryBookItem,
                    downloadProgressVM,
                    availability,
                    null
                )
                bookDetailsLiveData.setValue(Resource.SuccessResource(detailsState, false))

                val pubTitle = book.getTitle()
                // A null title is sent to showLink as an empty string.
                analyticsService.showLink(book.getId(), book.getAuthorName(), pubTitle ?: "")
                bookSectionsLiveData.setValue(Resource.LoadingResource())

                // Used as the section result when there is no category, and as the fallback when
                // the collection or author list is null.
                val emptyResult = emptyList<Nothing>()

                // Section with further books of the book's category
                val categories = book.getCategories()
                // Only the first category is used; a null or empty category list gives no category
                // section.
                val category = if (categories != null) categories.firstOrNull() else null
                val categorySection = if (category == null) {
                    io.reactivex.Single.just(emptyResult)
                } else {
                    // The section is named after the category and asks for ALL books that carry
                    // this category id.
                    val filter = createBooksFilter(
                        category.getName(),
                        NewspaperFilter.BookSection(NewspaperFilter.BookSection.Type.ALL, categoryId = category.getId())
                    )
                    val categoryBooks = toBookDetailStream(booksRepository.searchNewspapers(null, 20, filter) as io.reactivex.Single<BooksPage>, book)
                    // A page rejected by NonEmptyItemsFilter makes the Maybe complete empty, and
                    // MaybeToSingle with a null default then fails with NoSuchElementException;
                    // the resume below turns that failure, or any search error, into an empty
                    // list.
                    val filtered = io.reactivex.internal.operators.maybe.MaybeToSingle(io.reactivex.internal.operators.maybe.MaybeFilterSingle(categoryBooks, FilterAdapter(0, NonEmptyItemsFilter)), null)
                    val sectionMapper = CategorySectionMapper(category, filter)
                    io.reactivex.internal.operators.single.SingleResumeNext(
                        io.reactivex.internal.operators.single.SingleMap(filtered) { value -> sectionMapper.invoke(value) },
                        io.reactivex.internal.functions.Functions.justFunction(io.reactivex.Single.just(emptyResult))
                    )
                }

                // Sections for the book's visible collections
                val collections = book.getCollections()?.filter { it.isVisible() } ?: emptyResult
                // Each visible collection is loaded through CollectionBooksLoader and merged with
                // flatMap, so sections may arrive in completion order rather than collection
                // order; CollectionSectionMapper.INSTANCE decides which of them are kept.
                val collectionSections = if (collections.isNotEmpty()) {
                    val loader = CollectionBooksLoader(this, book)
                    val loaded = io.reactivex.Observable.fromIterable(collections).flatMap { value -> loader.invoke(value) }
                    io.reactivex.internal.operators.observable.ObservableFilter(loaded) { value -> CollectionSectionMapper.INSTANCE.invoke(value) }.toList()
                } else {
                    io.reactivex.Single.just(emptyResult)
                }

                // Sections for the authors that have an id and a name
                val authors = book.getAuthors()?.filter { it.getId() != null && it.getName() != null } ?: emptyResult
                // Authors missing an id or a name were dropped above. Each remaining author is
                // loaded through AuthorBooksLoader and kept only if NonEmptyContributorFilter
                // accepts its AuthorEntry.
                val authorSections = if (authors.isNotEmpty()) {
                    val loader = AuthorBooksLoader(this, book)
                    val loaded = io.reactivex.Observable.fromIterable(authors).flatMap { value -> loader.invoke(value) }
                    io.reactivex.internal.operators.observable.ObservableFilter(loaded) { value -> NonEmptyContributorFilter(value as BooksListItem.AuthorEntry) }.toList()
                } else {
                    io.reactivex.Single.just(emptyResult)
                }

                // zip waits for all three lists. The category branch already turns its errors into
                // an empty list, but an error from the collection or author stream fails the whole
                // zip and reaches ErrorAction.
                val sections = io.reactivex.Single.zip(
                    categorySection,
                    collectionSections,
                    authorSections,
                    Function3Adapter(SectionsCombiner.INSTANCE, 4)
                )
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                val sectionsLoaded = SectionsLoadedHandler(this)
                val errorAction = ErrorAction(this)
                val sectionsObserver = io.reactivex.internal.observers.ConsumerSingleObserver(
                    io.reactivex.functions.Consumer<Any?> { value -> sectionsLoaded.invoke(value) },
                    io.reactivex.functions.Consumer<Throwable> { error -> errorAction.invoke(error) }
                )
                sections.subscribe(sectionsObserver)
                // Disposed in onCleared, which cancels a section load that is still running.
                disposables.add(sectionsObserver)
                // The co-branding load is started last, after the details and section loading are in
                // place.
                viewModelScope.launch(kotlinx.coroutines.Dispatchers.IO, block = LoadDalraVanCoroutine(this))
            },
            io.reactivex.functions.Consumer<Throwable> { error ->
                val logger = timber.log.Timber.Forest
                // The log message and the error Resource both use the error's message, or an empty
                // string when it has none.
                logger.tag("BookDetailsViewModel")
                logger.e(error.message ?: "")
                bookDetailsLiveData.setValue(Resource.ErrorResource(error.message ?: "", true))
            }
        )
        // Subscribing starts the whole chain; the observer is kept in disposables so that
        // onCleared disposes it.
        source.subscribe(observer)
        disposables.add(observer)
    }

    /**
     * Puts the section loaded for "see all" (more books of it) in place of the section it was
     * loaded for; the other sections stay as they are.
     */
    fun updateBooks(section: BooksListItem, loaded: BooksListItem) {
        // Does nothing unless the sections are currently a success, so it has no effect while they
        // are loading or after they have failed.
        val sections = (bookSectionsLiveData.value as? Resource.SuccessResource<List<BooksListItem>>)?.data ?: return
        // Matching is by identity (===), so section must be the very instance from the current
        // list; an equal copy is not replaced.
        bookSectionsLiveData.setValue(Resource.SuccessResource(sections.map { if (it === section) loaded else it }, false))
    }
    /**
     * clear disposes every subscription added so far and leaves the container usable.
     */
    override fun onCleared() {
        disposables.clear()
    }

    /**
     * loadBook always builds this with a null dalraVanConfigurationItem.
     */
    data class BookDetailsState(
        val book: Book,
        val myLibraryBookItem: MyLibraryBookItem?,
        val downloadProgressVM: NewspaperDownloadViewModel,
        val contentAvailability: BookContentAvailability,
        val dalraVanConfigurationItem: DalraVanConfigurationItem?
    ) {
        /**
         * Labels the output BookDetails instead of the BookDetailsState name that the generated
         * toString would print.
         */
        override fun toString(): String =
            "BookDetails(book=" + book + ", myLibraryBookItem=" + myLibraryBookItem + ", downloadProgressVM=" +
                downloadProgressVM + ", contentAvailability=" + contentAvailability +
                ", dalraVanConfigurationItem=" + dalraVanConfigurationItem + ")"
    }
}
