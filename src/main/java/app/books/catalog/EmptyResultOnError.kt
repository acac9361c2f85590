package app.books.catalog

import app.books.model.BooksPage

object EmptyResultOnError : (Throwable) -> tu.r_2<List<BooksPage>> {
    override fun invoke(throwable: Throwable): tu.r_2<List<BooksPage>> {
        // Any error, of any type, is replaced by an empty page list.
        return tu.r_2.k(emptyList<BooksPage>())
    }
}
