/*
 * Turns an availability flag into a lazy Completable that runs BooksAvailabilityRunnable with that
 * flag only when subscribed.
 */
package publications.hub

import io.reactivex.Completable

class BooksAvailabilityMapper(private val viewModel: PublicationsHubViewModel) :
    Function1<Boolean, Completable> {
        override fun invoke(available: Boolean): Completable = Completable.fromAction(
            BooksAvailabilityRunnable(
                viewModel,
                available,
            ),
        )
    }
