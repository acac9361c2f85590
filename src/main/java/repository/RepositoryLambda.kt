package repository

import io.reactivex.Observable

/**
 * Runs a repository use case on one item: kind 0, the only kind, is a use case that takes the item
 * and gives an Observable of its result (My Library's delete use case).
 */
class RepositoryLambda(private val kind: Int, private val useCase: Any) : (Any?) -> Observable<Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(item: Any?): Observable<Any?> =
        (useCase as (Any?) -> Observable<Any?>).invoke(item)
}
