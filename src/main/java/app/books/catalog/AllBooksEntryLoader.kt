/*
 * Turns a catalog id, query and filter into one page request by calling the owner's
 * searchNewspapers.
 */
package app.books.catalog

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import kotlin.Function3

class AllBooksEntryLoader (private val `$owner`: DefaultBooksRepository) : Function3<Int, String?, NewspaperFilter, io.reactivex.Single<app.books.model.BooksPage>> {
    override fun invoke(cid: Int, query: String?, companyConfig: NewspaperFilter): io.reactivex.Single<app.books.model.BooksPage> {
        // The argument order changes: query goes first, then cid.
        return `$owner`.searchNewspapers(query, cid, companyConfig)
    }
}
