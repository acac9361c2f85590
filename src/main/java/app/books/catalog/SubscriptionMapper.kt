package app.books.catalog

import app.books.BookActiveSubscription
import kotlin.Function1

class SubscriptionMapper(private val `$owner`: DefaultBooksRepository) : Function1<BookActiveSubscription, Any?> {
    override fun invoke(bookActiveSubscription: BookActiveSubscription): Any? {
        // Failures of fetchActiveSubscription go to EmptySubscriptionMapper, with kind 0 so its
        // result is cast to io.reactivex.SingleSource.
        return io.reactivex.internal.operators.single.SingleResumeNext(`$owner`.booksRemoteDataSource.fetchActiveSubscription(bookActiveSubscription.subscriptionId()), ConsumerFunctionAdapter(0, EmptySubscriptionMapper as Function1<Any?, Any?>))
    }
}
