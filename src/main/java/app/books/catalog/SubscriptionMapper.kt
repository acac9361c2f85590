package app.books.catalog

import app.books.BookActiveSubscription
import kotlin.Function1

class SubscriptionMapper(private val `$owner`: DefaultBooksRepository) : Function1<BookActiveSubscription, io.reactivex.Single<books.Book>> {
    override fun invoke(bookActiveSubscription: BookActiveSubscription): io.reactivex.Single<books.Book> {
        // Failures of fetchActiveSubscription go to EmptySubscriptionMapper, with kind 0 so its
        // result is cast to io.reactivex.SingleSource.
        return io.reactivex.internal.operators.single.SingleResumeNext(`$owner`.booksRemoteDataSource.fetchActiveSubscription(bookActiveSubscription.subscriptionId()), io.reactivex.functions.Function { e: Throwable -> EmptySubscriptionMapper(e) as io.reactivex.SingleSource<books.Book> })
    }
}
