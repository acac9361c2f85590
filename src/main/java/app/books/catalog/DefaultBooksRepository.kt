/*
 * Implements the books side of NewspaperCatalog: each call builds an ApiRequest on the current
 * service of one of the remote sources (books search, licenses, purchase, my library) and returns
 * an RxJava Single. Several fields hold shared state. cachedBooks holds licensed books that
 * searchCommon and isDownloaded read, books holds the banner list that refresh fills, and two
 * Resource fields cache the featured page and the availability answer. Catalog searches go through
 * searchCommon, which first resolves licensed books and then runs a loader and a per-filter
 * strategy; loadBooks turns a NewspaperFilter into fetchTiles arguments. clear resets the Resource
 * state, so the next saveSettings or isSyncing call starts fresh.
 */
package app.books.catalog

import display.DensityUtils
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.evsanor.pressreader.android.core.catalog.Publication2
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter.BookSection
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter.BookSection.Type as BookFilterType
import com.evsanor.pressreader.android.core.catalog.createBooksFilter
import com.evsanor.pressreader.android.core.catalog.createBooksFilter as defaultBooksFilter
import com.evsanor.pressreader.android.core.net.ApiRequest
import app.account.Resource
import app.content.ParseWithDefault
import app.content.BookDownloadErrorMapper
import app.content.BookServiceHolder
import app.content.JsonResultIgnorer as BooksIdRequestMapper
import app.content.JsonResultDiscarder as CheckoutResponseMapper
import app.content.ContentLoader
import app.content.EffectiveLicensesParser
import app.content.GsonServiceContext
import app.content.PublicationsHubHandler
import app.content.LicenseRequestBuilder
import app.content.ListParser
import app.content.ContentLambda
import app.content.ServiceHolder
import app.books.catalog.ServerUrls
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import mylibrary.book.MyLibraryBookItem
import publications.hub.RefreshOnUpdateLambda as CompletionListener
import app.di3.AppContext
import catalog4.NewspaperCatalog
import bookdata.BooksLocalDataSource
import bookdata.BooksRemoteDataSource
import books.Book
import bookmodel.BookAccessStatus
import bookmodel.BookContent
import bookmodel.BookContentAvailability
import bookmodel.BookPurchaseProduct
import bookmodel.BookRenewal
import bookmodel.BooksByCategoryWithAggregates
import bookdata.BooksIdRequest
import bookmodel.BooksListItem
import app.books.model.BooksPage
import bookdata.CollectionEntry
import app.books.catalog.CachedPublicationsCallable as FetchFeedLoader
import app.books.catalog.BooksSearchLambda as Sidebar
import app.books.catalog.CatalogFetchFunction as CategoryLoader
import app.books.catalog.CatalogFetchWithFilter as AuthorLoader
import app.books.catalog.TripleFilterHandler as CollectionLoader
import app.books.catalog.FeaturedCatalogLoaderByFilter as FeaturedEntryLoader
import app.books.catalog.SectionRefreshMapper as CategoryHandler
import app.books.catalog.FeedMergeMapper as FeaturedEntryMapper
import app.books.catalog.SectionMergeMapper as NewReleasesEntryMapper
import app.books.catalog.JustAddedMergeMapper as JustAddedEntryMapper
import app.books.catalog.ProductMerger as AllBooksEntryMapper
import app.books.catalog.BooksAvailableMapper as FeaturedLoad
import app.books.catalog.StateUpdater as FeaturedSuccess
import app.books.catalog.ErrorMessageState as FeaturedError
import app.books.catalog.RecentlyAddedLoader as BannerBooksMerger
import app.books.catalog.CatalogLoadMapper as FilteredBooksLoader
import app.books.catalog.CachedBookPagesLoader as BookSearch

/**
 * Every remote source used below supplies the serviceManager whose current service each ApiRequest
 * is built on, and the books and my-library sources also supply the gson that serializes bodies or
 * parses responses.
 */
class DefaultBooksRepository(
    val booksRemoteDataSource: BooksRemoteDataSource,
    val booksLocalDataSource: BooksLocalDataSource,
    val licenseRemoteDataSource: BookServiceHolder,
    val purchaseRemoteDataSource: ServiceHolder,
    val booksMyLibraryRemoteDataSource: GsonServiceContext
) : NewspaperCatalog {

    /**
     * Null means not loaded yet: searchCommon then fetches effective licenses instead, and
     * isDownloaded answers false for every book.
     */
    var cachedBooks: List<Book>? = null
    /**
     * Banner books written only by refresh and returned by getCachedItems; it stays empty unless
     * refresh found at least the required count.
     */
    var books: List<Book> = emptyList()
    /**
     * While this is Empty, saveSettings starts a featured load; observeChanges hands out whatever
     * value it holds at that moment.
     */
    var featuredResource: Resource<BooksPage> = Resource.Empty()
    /**
     * Once this holds a SuccessResource, isSyncing answers from it without any request until clear
     * resets it.
     */
    var availableResource: Resource<Boolean> = Resource.Empty()
    /**
     * Holds the saveSettings subscription so clear can cancel an in-flight featured load.
     */
    val disposables = CompositeDisposable()

    /**
     * Three steps run in order, each built around this repository; the result type is erased to a
     * star projection, so callers must know what the last step emits.
     */
    override fun getPublications(): Single<*> =
        Single.fromCallable(FetchFeedLoader(this))
            .flatMap { FallbackSource(this)(it) }
            .flatMap { Sidebar(this)(it) }

    /**
     * Returns a snapshot, not a stream: callers must ask again to see a later state.
     */
    override fun observeChanges(): Resource<BooksPage> = featuredResource

    /**
     * cachedBooks is not reset here, so licensed books survive a clear.
     */
    override fun clear() {
        books = emptyList()
        // clear() disposes the current subscriptions but keeps the container usable for later
        // adds, unlike dispose().
        disposables.clear()
        availableResource = Resource.Empty()
        // Back to Empty, so the next saveSettings call loads the featured page again.
        featuredResource = Resource.Empty()
    }

    /**
     * Posts a checkout whose JSON body carries only the product's designated token under
     * ProductToken.
     */
    override fun getPublication(bookPurchaseProduct: BookPurchaseProduct): Single<Unit> {
        val dataSource = purchaseRemoteDataSource
        // An unset purchase URL falls back to an empty base rather than failing here.
        val baseUrl = ServerUrls.PURCHASE.value ?: ""
        val request = ApiRequest(
            dataSource.serviceManager.getCurrentService(),
            baseUrl,
            "v1/purchase/checkout"
        )
        val body = JsonObject()
        body.addProperty("ProductToken", bookPurchaseProduct.designatedToken())
        request.body = body.toString()
        // Any request error is replaced by the Single that BookDownloadErrorMapper builds from it.
        return request.post()
            .map(CheckoutResponseMapper)
            .onErrorResumeNext { error: Throwable -> BookDownloadErrorMapper(error) as Single<Unit> }
    }

    override fun getNewspaper(bookId: String): Single<Book> = booksRemoteDataSource.getNewspaper(bookId)

    override fun searchNewspapers(
        searchQuery: String?,
        page: Int,
        newspaperFilter: NewspaperFilter
    ): Single<BooksPage> {
        // Non-book publication types get an all-null page without any request.
        return when (newspaperFilter.publicationType) {
            Publication2.PublicationType.Book -> {
                // A missing extendedFilter or an unlisted filter type throws right away, when the
                // method is called, rather than as a Single error; the search query goes into
                // searchCommon's nextPage argument.
                when (newspaperFilter.extendedFilter?.bookFilterType) {
                    BookFilterType.FEATURED -> searchCommon(
                        page,
                        searchQuery,
                        newspaperFilter,
                        FeaturedCatalogLoader(this)
                    )
                    BookFilterType.NEWS_RELEASES -> searchCommon(
                        page,
                        searchQuery,
                        newspaperFilter,
                        NewReleasesCatalogLoader(this)
                    )
                    BookFilterType.JUST_ADDED -> searchCommon(
                        page,
                        searchQuery,
                        newspaperFilter,
                        JustAddedCatalogLoader(this)
                    )
                    BookFilterType.ALL -> searchCommon(page, searchQuery, newspaperFilter, DefaultCatalogLoader(this))
                    else -> throw IllegalStateException("Book type should have filter.")
                }
            }
            else -> Single.just(
                BooksPage(
                    null,
                    null,
                    null
                )
            )
        }
    }

    /**
     * One grouped search over the whole catalog: the books of each category, at most a row of
     * them per group, with the catalog's aggregates.
     */
    override fun getBooksByCategory(): Single<BooksByCategoryWithAggregates> {
        val dataSource = booksRemoteDataSource
        // Only the grouping field "category" and the default grouping are set; every other
        // criterion stays null, so the whole catalog is searched.
        val requestBody = BookSearchRequestBody(null, null, null, null, null, null, null, "category", BookSearchGrouping.create(), null)
        val request = ApiRequest(dataSource.serviceManager.getCurrentService(), BooksRemoteDataSource.baseUrl(), "v1/books/search/grouped")
        request.body = dataSource.gson.toJson(requestBody)
        // The raw response is parsed by the books source's gson straight into the aggregate type.
        return request.post().map { dataSource.gson.fromJson(it, BooksByCategoryWithAggregates::class.java) }
    }

    /**
     * Reflects the last successful refresh only; no request is made.
     */
    override fun getCachedItems(): List<Book> {
        return books
    }

    override fun getIssues(): Single<List<CollectionEntry>> {
        val dataSource = booksMyLibraryRemoteDataSource
        val baseUrl = ServerUrls.MY_LIBRARY.value ?: ""
        // The library GET response is parsed by ContentLambda with mode 0 and cast without a check
        // to a list of entries.
        return ApiRequest(dataSource.serviceManager.getCurrentService(), baseUrl, "v1/library")
            .get()
            .map { ContentLambda(0, dataSource)(it) as List<CollectionEntry> }
    }

    /**
     * The lock covers only the cache check and the building of the Single; the availableResource
     * write in doOnSuccess runs later on the io scheduler, outside the lock.
     */
    @Synchronized override fun isSyncing(): Single<Boolean> {
        val isBooksEnabled = AppContext.getInstance().getAppConfiguration().books.enabled

        val bookPageUrl = ServerUrls.BOOKS.value

        // A Timber tag applies to the next log call only.
        timber.log.Timber.Forest.tag("DefaultBooksRepository")
        timber.log.Timber.Forest.i("DefaultBooksRepository | isBooksAvailable | param == $isBooksEnabled | url == $bookPageUrl")

        // Loading, Empty or any other state falls through to a fresh decision.
        if (availableResource is Resource.SuccessResource<Boolean>) {
            return Single.just((availableResource as Resource.SuccessResource<Boolean>).data)
        }

        val isAuthRequired = AppContext.getInstance().getUserSettings().isAuthRequired()
        val booksEnabled = AppContext.getInstance().getAppConfiguration().books.enabled
        val booksUrl = ServerUrls.BOOKS.value
        // Example: books enabled and a URL present, but auth required, gives false, so false is
        // returned with no request and nothing cached.
        val isBookPageValid =
            booksEnabled && !booksUrl.isNullOrEmpty() && !isAuthRequired

        if (isBookPageValid) {
            return booksRemoteDataSource
                .fetchTiles(0)
                .onErrorResumeNext { throwable: Throwable ->
                    timber.log.Timber.Forest.e("DefaultBooksRepository", throwable)
                    Single.just(BooksPage(null, null, null))
                }
                .doOnSuccess {
                    // The elvis binds tighter than the comparison: a null totalBooks counts as 0,
                    // giving false; 12 gives true.
                    val newAvailability = it.entitlement?.totalBooks ?: 0 > 0
                    availableResource = Resource.SuccessResource(newAvailability, false)
                }
                .map { it.entitlement?.totalBooks ?: 0 > 0 }
                .subscribeOn(Schedulers.io())
        }

        return Single.just(false)
    }

    /**
     * Each list-item subtype pairs a loader with a mapper built from the same item and filter; 20
     * goes in searchCommon's page argument, and nextPage continues paging when present.
     */
    override fun fetchFeed(booksListItem: BooksListItem): Single<*> {
        val filter = booksListItem.filter
        val key = booksListItem.nextPage

        // An unlisted subtype throws at call time, not through the Single.
        return when (booksListItem) {
            is BooksListItem.CategoryListItem -> searchCommon(20, key, filter, CategoryLoader(this)).map(
                CategoryHandler(booksListItem, filter)
            )
            is BooksListItem.AuthorEntry -> searchCommon(20, key, filter, AuthorLoader(this)).map(
                AuthorMapper(booksListItem, filter)
            )
            is BooksListItem.CategoryEntry -> searchCommon(20, key, filter, CollectionLoader(this)).map(
                CollectionMapper(booksListItem, filter)
            )
            is BooksListItem.FeaturedListItem -> searchCommon(20, key, filter, FeaturedEntryLoader(this)).map(
                FeaturedEntryMapper(booksListItem, filter)
            )
            is BooksListItem.NewReleasesListItem -> searchCommon(20, key, filter, NewReleasesEntryLoader(this)).map(
                NewReleasesEntryMapper(booksListItem, filter)
            )
            is BooksListItem.JustAddedListItem -> searchCommon(20, key, filter, JustAddedEntryLoader(this)).map(
                JustAddedEntryMapper(booksListItem, filter)
            )
            is BooksListItem.SeriesListItem -> searchCommon(20, key, filter, AllBooksEntryLoader(this)).map(
                AllBooksEntryMapper(booksListItem, filter)
            )
            else -> throw Exception("Not supported.")
        }
    }

    /**
     * Runs only from the Empty state: isSyncing's answer feeds FeaturedLoad with a FEATURED
     * filter, the work runs on io and the result or error is delivered on the main thread.
     */
    override fun saveSettings(loadCompletion: CompletionListener) {
        if (featuredResource is Resource.Empty) {
            // Leaving Empty first makes repeat calls skip while the load is pending.
            featuredResource = featuredResource.toLoadingResource()
            val featuredSearch = createBooksFilter(
                publication = BookSection(BookFilterType.FEATURED)
            )
            val disposable = isSyncing()
                .flatMap {
                    FeaturedLoad(
                        this,
                        featuredSearch
                    )(it)
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    io.reactivex.functions.Consumer { page: BooksPage -> FeaturedSuccess(
                        this,
                        loadCompletion
                    )(page) }, io.reactivex.functions.Consumer { error: Throwable -> FeaturedError(this)(error) }
                )
            // Kept so that clear cancels the load if it is still running.
            disposables.add(disposable)
        }
    }

    /**
     * Matches on getCid against the licensed cache; a null book or a cache not yet loaded gives
     * false.
     */
    override fun isDownloaded(book: MyLibraryBookItem?): Boolean {
        if (book != null) {
            val cached = cachedBooks
            if (cached != null && cached.any { it.getCid() == book.getCid() }) return true
        }
        return false
    }

    /**
     * Blocks the calling thread in blockingGet until every request finishes, so calling it on the
     * main thread would freeze it.
     */
    override fun refresh() {
        timber.log.Timber.Forest.tag("DefaultBooksRepository")
        timber.log.Timber.Forest.d("loadBooksForBannerSync")
        try {
            val featuredCount =
                if (DensityUtils.isTablet()) 4 else 3
            val searchObject = loadBooks(
                featuredCount,
                null,
                defaultBooksFilter(),
                listOf(BookCollectionType.featured)
            ).flatMap { featured: BooksPage ->
                // Too few featured books: load just-added ones as well
                val featuredSize = featured.items.size
                // Example: on a tablet, 2 featured books are below 4, so just-added books are
                // loaded with the same count and merged by BannerBooksMerger.
                if (featuredSize < featuredCount) {
                    val filter = defaultBooksFilter()
                    loadBooks(featuredCount, null, filter, listOf(BookCollectionType.justadded))
                        .flatMap { BannerBooksMerger(featuredCount, this)(it) }
                } else {
                    Single.just(featured)
                }
            }.blockingGet()

            val count = searchObject.items.size
            var result: List<Book> = emptyList()
            // A short result is dropped rather than shown partly: 3 books on a tablet leave books
            // empty.
            if (count >= featuredCount) {
                result = searchObject.items
            }
            books = result
        } catch (ex: Throwable) {
            timber.log.Timber.Forest.tag("DefaultBooksRepository")
            timber.log.Timber.Forest.e(ex.message ?: "")
        }
    }

    override fun getArticles(booksId: BooksIdRequest): Single<List<Book>> {
        val dataSource = booksRemoteDataSource
        val baseUrl = BooksRemoteDataSource.baseUrl()
        val request = ApiRequest(dataSource.serviceManager.getCurrentService(), baseUrl, "v1/books")
        // The id request is serialized as the POST body, and ContentLambda with mode 2 parses the
        // list of books.
        request.body = dataSource.gson.toJson(booksId)
        return request.post().map { ContentLambda(2, dataSource)(it) as List<Book> }
    }

    override fun getIssueDetails(book: Book?): Single<BookContentAvailability> {
        // A null book skips every request and yields NotAvailable.
        if (book != null) {
            val bookId = book.id
            val dataSource = purchaseRemoteDataSource
            val baseUrl = ServerUrls.LICENSE.value ?: ""
            val accessStatus = ApiRequest(
                dataSource.serviceManager.getCurrentService(),
                baseUrl,
                "v1/books/$bookId/licenses/effective"
            )
                .get()
                .map { ParseWithDefault(dataSource)(it) as BookAccessStatus }
            return accessStatus.flatMap<BookContentAvailability> { bookAccessStatus: BookAccessStatus ->
                if (bookAccessStatus.hasAccess == true) {
                    Single.just(BookContentAvailability.Accessible(bookAccessStatus))
                } else {
                    // No access yet: look up the products that can be purchased for this book
                    val purchaseDataSource = purchaseRemoteDataSource
                    val prn = book.prn
                    // Without a prn no product request is made; the empty list still goes through
                    // ProductListMapper.
                    val products = if (!prn.isNullOrEmpty()) {
                        val purchaseUrl = ServerUrls.PURCHASE.value ?: ""
                        val request = ApiRequest(
                            purchaseDataSource.serviceManager.getCurrentService(),
                            purchaseUrl,
                            "v1/purchase/products"
                        )
                        request.addQueryParameter("prn", prn)
                        request.get().map { ListParser(purchaseDataSource)(it) as List<BookPurchaseProduct> }
                    } else {
                        Single.just(emptyList())
                    }
                    products.flatMap { ProductListMapper(it) }
                }
            }
        }

        return Single.just(BookContentAvailability.NotAvailable)
    }

    override fun getPage(myLibraryBookItem: MyLibraryBookItem): Single<Unit> {
        // A non-numeric cid throws NumberFormatException here, before any Single exists; a cid of
        // "0042" becomes 42 in the path.
        val parseInt = Integer.parseInt(myLibraryBookItem.getCid())

        val dataSource = booksMyLibraryRemoteDataSource
        val baseUrl = ServerUrls.MY_LIBRARY.value ?: ""
        val request = ApiRequest(
            dataSource.serviceManager.getCurrentService(),
            baseUrl,
            "v1/library/books/$parseInt"
        )
        // The verb is set by hand and sent through execute(), since only get and post helpers
        // appear here.
        request.method = "DELETE"
        return request.execute().map(BooksIdRequestMapper)
    }

    override fun renewLicense(book: Book): Single<BookRenewal> {
        val bookId = book.id
        val dataSource = purchaseRemoteDataSource
        val baseUrl = ServerUrls.LICENSE.value ?: ""
        // Posts a renewal for the book's id to the license base URL; PublicationsHubHandler with
        // mode 0 parses the reply.
        return ApiRequest(
            dataSource.serviceManager.getCurrentService(),
            baseUrl,
            "v1/books/$bookId/license/renew"
        )
            .post()
            .map { PublicationsHubHandler(0, dataSource)(it) as BookRenewal }
    }

    override fun fetchTiles(page: Int, query: String, nextPage: String?): Single<BooksPage> {
        val dataSource = booksRemoteDataSource
        // A nextPage key takes priority, and the query is then ignored.
        return if (nextPage != null) dataSource.fetchNextPage(page, nextPage) else dataSource.fetchTiles(page, query)
    }

    override fun loadIssue(book: Book, isImage: Boolean): Single<BookContent> {
        val acquisitionUrl = book.acquisitionLink?.url
        val openAccessAcquisitionUrl = book.openAccessLink?.url

        // Example: isImage false with only an open-access link gives an empty URL, so the call
        // fails with "No content".
        val completeUrl = when {
            isImage && openAccessAcquisitionUrl != null -> openAccessAcquisitionUrl
            acquisitionUrl != null -> acquisitionUrl
            else -> ""
        }

        return if (completeUrl.isNotEmpty()) {
            val dataSource = licenseRemoteDataSource
            // The content-license base URL is wrapped in a Single so the license request is built
            // inside the chain.
            Single.just(ServerUrls.CONTENT_LICENSE.value)
                .flatMap { LicenseRequestBuilder(dataSource, completeUrl)(it) as Single<JsonElement> }
                .map(ContentLoader(0, dataSource))
        } else {
            Single.error(Exception("No content"))
        }
    }

    fun loadBooks(
        page: Int,
        nextPage: String?,
        filter: NewspaperFilter,
        collectionTypes: List<BookCollectionType>
    ): Single<BooksPage> {
        // With a continuation key, the filter and collection types are ignored and the next page
        // is fetched directly.
        if (nextPage != null) {
            return booksRemoteDataSource.fetchNextPage(page, nextPage)
        }
        // Each filter field becomes a one-item list, or null when it is absent, leaving the
        // criterion off.
        val categoryIds = filter.extendedFilter?.categoryId?.let { listOf(it) }
        val identifiers = filter.locationFilter?.identifier?.let { listOf(it) }
        // A region is sent only if both regionId and country are set; a regionId without a country
        // gives null.
        val regions = filter.extendedFilter?.let { extendedFilter ->
            extendedFilter.regionId?.let { regionId ->
                extendedFilter.country?.let { country -> listOf(Pair(regionId, country)) }
            }
        }
        val startYears = filter.extendedFilter?.startYear?.let { listOf(it) }
        val endYears = filter.extendedFilter?.endYear?.let { listOf(it) }
        // The text query is always empty; only structured criteria narrow the results.
        return booksRemoteDataSource.fetchTiles(
            page,
            "",
            categoryIds,
            startYears,
            endYears,
            identifiers,
            regions,
            collectionTypes
        )
    }

    /**
     * There are three stages: licensed books, then FilteredBooksLoader, then BookSearch running
     * the given strategy with the same paging arguments.
     */
    fun searchCommon(
        page: Int,
        nextPage: String?,
        filter: NewspaperFilter,
        strategy: (Int, String?, NewspaperFilter) -> Single<BooksPage>
    ): Single<BooksPage> {
        // A local copy lets the mutable field be smart-cast and read only once.
        val cached = cachedBooks
        // Licensed books are taken from the cache when present, otherwise from the effective licenses
        val licensedBooks: Single<List<Book>> = if (cached != null) {
            Single.just(cached)
        } else {
            val dataSource = purchaseRemoteDataSource
            val baseUrl = ServerUrls.LICENSE.value ?: ""
            ApiRequest(
                dataSource.serviceManager.getCurrentService(),
                baseUrl,
                "v1/licenses/effective"
            )
                .get()
                .map(EffectiveLicensesParser(dataSource))
                .filter(GetLicenses)
                .flattenAsObservable { it }.flatMapSingle { SubscriptionMapper(this)(it) }
                .toList()
                .doOnSuccess { ItemSyncHandler(this)(it) }
        }

        // Only errors from the licensed-books stage are replaced by GetBookMap; failures in the
        // later flatMaps still reach the caller.
        return licensedBooks
            .onErrorResumeNext { error: Throwable -> GetBookMap(error) }
            .flatMap {
                FilteredBooksLoader(
                    this,
                    page,
                    nextPage,
                    filter
                )(it)
            }
            .flatMap {
                BookSearch(
                    strategy,
                    page,
                    nextPage,
                    filter,
                    this
                )(it)
            }
    }

}
