package singletons

import app.catalog3.RadianAccessCallable
import app.catalog3.RadianAccessService
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

/**
 * Applies a hotspot access token (a deep link's jwt/token) to the current account and then reads
 * the hotspot status again.
 */
class ApplyRadianAccessUseCase(private val request: RadianAccessService.Request = RadianAccessService.Request()) {

    operator fun invoke(token: String?): Completable =
        Single.fromCallable(RadianAccessCallable(request, token))
            .subscribeOn(Schedulers.io())
            .ignoreElement()
            .andThen(Completable.fromAction(RadianAccessCompletedAction()))
}
