/*
 * Turns every failure into a failed Single, replacing a ResponseException with HTTP status 429
 * (too many requests) by BookDownloadingLimitException and passing any other throwable through
 * unchanged.
 */
package app.content

import com.evsanor.pressreader.android.core.catalog.books.data.exception.BookDownloadingLimitException
import com.evsanor.pressreader.android.core.net.exception.ResponseException
import io.reactivex.Single

object BookDownloadErrorMapper : (Throwable) -> Single<*> {

    override fun invoke(failure: Throwable): Single<*> {
        // Only the status code is checked, so a ResponseException with status 500 is returned as
        // is.
        val exception: Throwable = if (failure is ResponseException && failure.statusCode == 429) {
            BookDownloadingLimitException()
        } else failure
        return Single.error<Any>(exception)
    }
}
