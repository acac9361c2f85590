/*
 * Yields the books list for a repository: cached books are reused as they are, and only an empty
 * cache triggers a grouped search POST whose JSON reply is mapped into a BookResult and handed to
 * BooksListCacheLambda on success.
 */
package app.books.catalog

import books.Book
import bookdata.BooksRemoteDataSource
import com.evsanor.pressreader.android.core.net.ApiRequest
import io.reactivex.Single

class BooksSearchLambda(private val owner: DefaultBooksRepository) : (List<Book>) -> Single<BookResult> {
    val pageSize: Int = 20

    override fun invoke(cachedBooks: List<Book>): Single<BookResult> {
        // Any non-empty cache short-circuits with a null second field, so no request is made.
        if (cachedBooks.isNotEmpty()) {
            return Single.just(BookResult(cachedBooks, null))
        }

        val grouping = BookSearchGrouping.create()
        // Only the sixth, eighth and ninth arguments are set: page size 20, "category" and the
        // grouping.
        val requestBody = BookSearchRequestBody(null, null, null, null, null, pageSize, null, "category", grouping, null)
        val remoteDataSource = owner.booksRemoteDataSource
        val baseUrl = BooksRemoteDataSource.getBaseUrl()
        val service = remoteDataSource.serviceManager.currentService
        // The endpoint path is joined to BooksRemoteDataSource's base URL for the current service.
        val request = ApiRequest(service, baseUrl, "v1/books/search/grouped")
        request.body = remoteDataSource.gson.toJson(requestBody)
        return request.post()
            .map(BooksRemoteDataSource.Mapper(remoteDataSource))
            .doOnSuccess(BooksListCacheLambda(owner))
    }
}
