/*
 * Implements NewspaperCatalog with no data source: queries answer at once with empty or default
 * values, operations needing real content emit an Exception reading "Not supported.", and the
 * clear, refresh and saveSettings methods do nothing. observeChanges hands out the single
 * Resource.Empty made with the object.
 */
package app.books.catalog

import bookmodel.BooksListItem
import books.Book
import app.books.model.BooksPage
import mylibrary.book.MyLibraryBookItem

import catalog4.NewspaperCatalog
import app.account.Resource
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.createAllFilter
import io.reactivex.Single
import bookdata.BooksIdRequest
import bookdata.CollectionEntry
import bookmodel.BookContent
import bookmodel.BookContentAvailability
import bookmodel.BookPurchaseProduct
import bookmodel.BookRenewal
import bookmodel.BooksByCategoryWithAggregates
import publications.hub.RefreshOnUpdateLambda

class StubBookRepository : NewspaperCatalog {
    /**
     * Held in a val and returned by observeChanges, so every caller gets this same instance.
     */
    private val pagedBooksSubject = Resource.Empty<BooksPage>(false)
    override fun fetchTiles(page: Int, query: String, cursor: String?): Single<BooksPage> {
        // Every page is a BooksPage of three nulls, whatever the page, query or cursor.
        return Single.just(BooksPage(null, null, null))
    }

    /**
     * Empty list whatever ids are requested.
     */
    override fun getArticles(booksId: BooksIdRequest): Single<List<Book>> {
        return Single.just(emptyList())
    }

    override fun getCachedItems(): List<Book> {
        return emptyList()
    }

    /**
     * Failures go through Single.error, so they reach the subscriber's error path instead of
     * throwing to the caller.
     */
    override fun getIssueDetails(book: Book?): Single<BookContentAvailability> {
        return Single.error(Exception("Not supported."))
    }

    /**
     * No book counts as downloaded, null included.
     */
    override fun isDownloaded(myLibraryBook: MyLibraryBookItem?): Boolean {
        return false
    }

    override fun fetchFeed(booksListItem: BooksListItem): Single<BooksListItem> {
        // A Loaded item with no books, an empty string and a fresh all filter, built on each call.
        return Single.just(BooksListItem.Loaded(emptyList(), "", createAllFilter()))
    }

    override fun clear() {
    }

    /**
     * Renewal emits the same "Not supported." error.
     */
    override fun renewLicense(book: Book): Single<BookRenewal> {
        return Single.error(Exception("Not supported."))
    }

    override fun getIssues(): Single<List<CollectionEntry>> {
        return Single.just(emptyList())
    }

    override fun refresh() {
    }

    /**
     * Always reports not syncing.
     */
    override fun isSyncing(): Single<Boolean> {
        return Single.just(false)
    }

    override fun searchNewspapers(
        query: String?,
        page: Int,
        newspaperFilter: NewspaperFilter
    ): Single<BooksPage> {
        // The same three-null page as fetchTiles, for any query, page or filter.
        return Single.just(BooksPage(null, null, null))
    }

    override fun getBooksByCategory(): Single<BooksByCategoryWithAggregates> {
        // A default-constructed aggregate.
        return Single.just(BooksByCategoryWithAggregates())
    }

    override fun getNewspaper(bookId: String): Single<Book> {
        return Single.error(Exception("Not supported."))
    }

    override fun observeChanges(): Resource<BooksPage> {
        return pagedBooksSubject
    }

    override fun loadIssue(book: Book, manual: Boolean): Single<BookContent> {
        return Single.error(Exception("Not supported."))
    }

    /**
     * Completes with Unit at once, unlike getPublication, which errors.
     */
    override fun getPage(myLibraryBookItem: MyLibraryBookItem): Single<Unit> {
        return Single.just(Unit)
    }

    override fun getPublication(bookPurchaseProduct: BookPurchaseProduct): Single<Unit> {
        return Single.error(Exception("Not supported."))
    }

    override fun getPublications(): Single<BookResult> {
        // Empty books and a null second field, the same shape BooksSearchLambda emits from a
        // non-empty cache.
        return Single.just(BookResult(emptyList(), null))
    }

    /**
     * loadCompletion is not invoked here, so a caller waiting on it gets no notice.
     */
    override fun saveSettings(loadCompletion: RefreshOnUpdateLambda) {
    }
}
