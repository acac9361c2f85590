package app.books

import androidx.lifecycle.a0_2
import androidx.lifecycle.y0_2
import catalog4.NewspaperCatalog
import bookmodel.BookAggregates
import bookmodel.BooksListItem
import com.evsanor.pressreader.android.core.catalog.BookFilters
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import publications.hub.FilterStateSource
import app.hotspot.HotSpotDataSource
import app.account.Resource
import toolbarstate.ToolbarState

/**
 * As a FilterStateSource it exposes the filter and toolbar state live data.
 */
class BooksListViewModel(
    val booksRepository: NewspaperCatalog,
    val getDalraVanUseCases: HotSpotDataSource
) : y0_2(), FilterStateSource {

    data class BooksListItemsWithAggregates(
        val list: List<BooksListItem>,
        val aggregates: BookAggregates?,
    )

    /**
     * This also receives the event subscription from BookClickListener. In e() it is handled
     * together with the observer from init.
     */
    val disposables = vu.a_2()

    val filterStateLiveData = a0_2<NewspaperFilter>()
    override fun getFilterLiveData(): a0_2<NewspaperFilter> = filterStateLiveData

    val stateLiveData = a0_2<ToolbarState>()
    override fun getStateLiveData(): a0_2<ToolbarState> {
        return stateLiveData
    }

    /**
     * Carries only errors. BooksListErrorMapper writes the category error message here.
     */
    val featuredResource = a0_2<Resource.Error<BooksListItem>>()
    val resourceLiveData = a0_2<Resource<BooksListItemsWithAggregates>>()
    val justAddedLiveData = a0_2<BooksListItem>()


    init {
        resourceLiveData.k(Resource.Loading())

        // Each filtered fetch passes the same filter to getBooks and to its mapper, so the mapped
        // items carry the filter that produced them.
        val fetchFeatured = BookFilters.create(
            filter = NewspaperFilter.BookFilter(NewspaperFilter.BookFilter.Mode.FEATURED)
        ).let {
            hv.u_2(
                hv.r_2(booksRepository.getBooks(null, 20, it).n(), FilteredItemMapper(it)),
                FeaturedErrorHandler(this)
            )
        }

        val fetchAvailable = BookFilters.create(
            filter = NewspaperFilter.BookFilter(NewspaperFilter.BookFilter.Mode.NEWS_RELEASES)
        ).let {
            hv.u_2(
                hv.r_2(booksRepository.getBooks(null, 20, it).n(), FilteredPageMapper(it)),
                AvailableErrorHandler(this)
            )
        }

        val fetchJustAdded = BookFilters.create(
            filter = NewspaperFilter.BookFilter(NewspaperFilter.BookFilter.Mode.JUST_ADDED)
        ).let {
            hv.u_2(
                hv.r_2(booksRepository.getBooks(null, 20, it).n(), FilteredItemsMapper(it)),
                JustAddedErrorHandler(this)
            )
        }

        // The category fetch uses its own error mapper, which also writes featuredResource.
        val fetchBooks = hv.u_2(
            hv.r_2(booksRepository.getBooksByCategory().n(), BooksByCategoryMapper.INSTANCE),
            BooksListErrorMapper(this)
        )

        val observer = bv.g_2(BooksListLaunchAction(this), BooksGlobalErrorHandler(this))
        tu.r_2.u(
            fetchFeatured,
            fetchAvailable,
            fetchJustAdded,
            fetchBooks,
            MergeBooksResults.INSTANCE
        )
            .r(qv.a_2.c)
            .l(uu.a_2.a())
            .d(observer)
        disposables.b(observer)
    }

    override fun e() {
        disposables.d()
    }
}
