package app.content

import com.evsanor.pressreader.android.core.catalog.books.data.exception.BookDownloadingLimitException
import com.evsanor.pressreader.android.core.net.exception.JsonException
import tu.r_2

object BookDownloadErrorMapper : (Throwable) -> r_2<*> {

    override fun invoke(p1: Throwable): r_2<*> {
        // HTTP 429 Too Many Requests becomes BookDownloadingLimitException; every other error
        // passes through unchanged.
        val exception: Throwable = if (p1 is JsonException && p1.statusCode == 429) {
            BookDownloadingLimitException()
        } else p1
        return r_2.i(exception)
    }
}
