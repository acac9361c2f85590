/*
 * Turns a mixed list into one article request. It keeps only MyLibraryBookItem entries, gathers
 * their cids into a BooksIdRequest and asks the repository for them. It then maps the response
 * through BookItemUpdateLambda, so matching library items receive the fetched books.
 */
package app.library.sync

import bookdata.BooksIdRequest
import mylibrary.book.MyLibraryBookItem

class BookSyncRequestLambda(val booksRepository: BooksRepositoryHolder)
    : Function1<List<Any?>, Any> {

    override fun invoke(items: List<Any?>): Any =
            items
                    .filterIsInstance<MyLibraryBookItem>()
                    .run {
                        mutableListOf<String>()
                                .apply {
                                    this@run.forEach {
                                        // A null cid becomes an empty string, so the request holds
                                        // exactly one id per book item; three items give three
                                        // ids.
                                        val id = it.getCid() ?: ""
                                        add(id)
                                    }
                                }
                    }
                    .run {
                        BooksIdRequest(this)
                    }
                    .run {
                        booksRepository
                                .booksRepository
                                .getArticles(this)
                                .run {
                                    val action = app.books.LambdaMapperAdapter(BookItemUpdateLambda as Function1<Any?, Any?>, 0)
                                    io.reactivex.internal.operators.single.SingleMap(this, action)
                                }
                    }
}
