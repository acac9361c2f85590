package app.library.usecases

import io.reactivex.Single

/** Runs the sponsored-books update for the library's catalog items. */
class SponsoredBooksUpdate(private val useCase: UpdateSponsoredBooksUseCase) : (Any?) -> Single<Unit> {
    override fun invoke(items: Any?): Single<Unit> = useCase((items as? List<*>).orEmpty())
}
