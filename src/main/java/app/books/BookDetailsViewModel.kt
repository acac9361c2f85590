package app.books

import androidx.lifecycle.ViewModel

import analytics.CompositeAnalyticsTracker
import app.hotspot.HotSpotDataSource
import cobrandingconfig.DalraVanConfigurationItem
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.NewspaperFilters
import downloads.Function3Adapter
import app.catalog.item.NewspaperDownloadViewModel
import models.Book
import models.BookContentAvailability
import models.BooksListItem
import mylibrary.book.MyLibraryBook
import app.bookopen.OpenBookHelper
import catalog4.NewspaperCatalog
import services.ServiceLocator
import app.account.Resource

/**
 * Loads one book's details, then its related sections. Every subscription goes into disposables,
 * so onCleared stops them all.
 */
internal class BookDetailsViewModel(
    val booksRepository: NewspaperCatalog,
    val openBookHelper: OpenBookHelper,
    val analyticsService: CompositeAnalyticsTracker,
    val getDalraVanUseCases: HotSpotDataSource
) : ViewModel() {

    val bookDetailsLiveData = androidx.lifecycle.a0_2<Resource<BookDetailsState>>()
    val bookSectionsLiveData = androidx.lifecycle.a0_2<Resource<List<BooksListItem>>>()
    val downloadProgressLiveData = androidx.lifecycle.a0_2<NewspaperDownloadViewModel.DownloadState>()

    val disposables = vu.a_2()

    companion object {
        @JvmStatic
        fun <T> toBookDetailStream(detailsInfo: tu.r_2<T>, book: Book): hv.r_2<T, Any?> {
            val mapper = BookAvailabilityMapper(book)
            return hv.r_2(detailsInfo) { value -> mapper.invoke(value) }
        }
    }

    fun loadBook(cid: String) {
        // Loading goes out first. Success or Error replaces it once the request below finishes.
        bookDetailsLiveData.k(Resource.Loading())

        val source = hv.m_2(booksRepository.getNewspaper(cid)) { book ->
            val toStream = booksRepository.getIssueDetails(book as Book)
            val mapper = TextBlock(book)

            hv.r_2(toStream) { copy ->
                mapper.invoke(copy)
            }
        }
            .r(qv.a_2.c)
            .l(uu.a_2.a())

        val observer = bv.g_2(
            xu.e_2<Any?> { result ->
                val pair = result as Pair<*, *>
                val book = pair.first as Book
                val availability = pair.second as BookContentAvailability
                // Library items are looked up by the "book_id_" prefix plus the cid. No match, or
                // a non-MyLibraryBook item, becomes null below.
                val libItem = ServiceLocator.getInstance().getMyLibrary().findItem("book_id_" + book.getCid())
                val downloadProgressVM =
                    NewspaperDownloadViewModel(book, disposables, booksRepository, DownloadStateHandler(this, book))
                val progressUpdater = DownloadProgressUpdater(this)
                val progressObserver = bv.k_2(
                    xu.e_2<Any?> { state -> progressUpdater.invoke(state) },
                    zu.a_2.e,
                    zu.a_2.c
                )
                // Added to disposables so progress updates stop when the view model is cleared.
                downloadProgressVM.states.k(uu.a_2.a()).d(progressObserver)
                disposables.b(progressObserver)

                val detailsState = BookDetailsState(
                    book,
                    libItem as? MyLibraryBook,
                    downloadProgressVM,
                    availability,
                    null
                )
                // Details are posted before the sections start, so a later section result or error
                // arrives after the book is already shown.
                bookDetailsLiveData.k(Resource.Success(detailsState, false))

                val pubTitle = book.getTitle()
                // A missing title is sent as an empty string, not null.
                analyticsService.onBook(book.getBookId(), book.getAuthorName(), pubTitle ?: "")
                bookSectionsLiveData.k(Resource.Loading())

                val emptyResult = emptyList<Any>()

                // Section with further books of the book's category
                val categories = book.getCategories()
                val category = if (categories != null) vv.a0_2.J(categories) else null
                // With no category, this input is an empty-list stream and no request is made.
                val categorySection = if (category == null) {
                    tu.r_2.k(emptyResult)
                } else {
                    val filter = NewspaperFilters.create(
                        category.getName(),
                        NewspaperFilter.Params(NewspaperFilter.Params.Mode.ALL, categoryId = category.getId())
                    )
                    val categoryBooks = toBookDetailStream(booksRepository.getBooks(null, 20, filter), book)
                    val filtered = ev.j_2(ev.d_2(categoryBooks, FilterAdapter(0, CategoryBooksFilter.INSTANCE)))
                    val sectionMapper = CategorySectionMapper(category, filter)
                    hv.u_2(
                        hv.r_2(filtered) { value -> sectionMapper.invoke(value) },
                        zu.a_2.l_2(tu.r_2.k(emptyResult))
                    )
                }

                // Sections for the book's visible collections
                val collections = book.getCollections()?.filter { it.isVisible() } ?: emptyResult
                // With no visible collections, this input is an empty-list stream and nothing is
                // loaded.
                val collectionSections = if (collections.isNotEmpty()) {
                    val loader = CollectionBooksLoader(this, book)
                    val loaded = tu.l_2.i(collections).h { value -> loader.invoke(value) }
                    gv.l_2(loaded) { value -> CollectionSectionMapper.INSTANCE.invoke(value) }.q()
                } else {
                    tu.r_2.k(emptyResult)
                }

                // Sections for the authors that have an id and a name
                val authors = book.getAuthors()?.filter { it.getId() != null && it.getName() != null } ?: emptyResult
                // With no author that has both an id and a name, this input is an empty-list
                // stream.
                val authorSections = if (authors.isNotEmpty()) {
                    val loader = AuthorBooksLoader(this, book)
                    val loaded = tu.l_2.i(authors).h { value -> loader.invoke(value) }
                    gv.l_2(loaded) { value -> AuthorSectionMapper.INSTANCE.invoke(value) }.q()
                } else {
                    tu.r_2.k(emptyResult)
                }

                // Each of the three inputs is always a stream, even when empty, so
                // SectionsCombiner always gets category, collection and author parts in that
                // order.
                val sections = tu.r_2.v(
                    categorySection,
                    collectionSections,
                    authorSections,
                    Function3Adapter(SectionsCombiner.INSTANCE, 4)
                )
                    .r(qv.a_2.c)
                    .l(uu.a_2.a())
                val sectionsLoaded = SectionsLoadedHandler(this)
                val errorAction = ErrorAction(this)
                val sectionsObserver = bv.g_2(
                    xu.e_2<Any?> { value -> sectionsLoaded.invoke(value) },
                    xu.e_2<Throwable> { error -> errorAction.invoke(error) }
                )
                sections.d(sectionsObserver)
                disposables.b(sectionsObserver)
                // BookLoadedHandler is started last, after the details and section loading are in
                // place.
                cz.f_2.b(androidx.lifecycle.z0_2.a(this), cz.v0_2.b, null, BookLoadedHandler(this, null), 2)
            },
            xu.e_2<Throwable> { error ->
                val logger = i10.a_2.a
                logger.n("BookDetailsViewModel")
                logger.c(error.message ?: "")
                bookDetailsLiveData.k(Resource.Error(error.message ?: "", true))
            }
        )
        source.d(observer)
        disposables.b(observer)
    }

    override fun onCleared() {
        // Disposes everything loadBook added, including the progress and section observers.
        disposables.d()
    }

    /**
     * loadBook always builds this with a null dalraVanConfigurationItem.
     */
    data class BookDetailsState(
        val book: Book,
        val myLibraryBookItem: MyLibraryBook?,
        val downloadProgressVM: NewspaperDownloadViewModel,
        val contentAvailability: BookContentAvailability,
        val dalraVanConfigurationItem: DalraVanConfigurationItem?
    ) {
        override fun toString(): String =
            "BookDetails(book=" + book + ", myLibraryBookItem=" + myLibraryBookItem + ", downloadProgressVM=" +
                downloadProgressVM + ", contentAvailability=" + contentAvailability +
                ", dalraVanConfigurationItem=" + dalraVanConfigurationItem + ")"
    }
}
