package app.comments

import android.widget.Toast
import app.articles2.CatalogManager
import com.evsanor.pressreader.android.reading.nativeflow.comments.BaseCommentsThreadView
import io.reactivex.functions.Consumer

/**
 * The error handler of a request. Kind 0: a comment request of a thread view failed, and the
 * error is shown to the user as a toast. Kind 1: a catalog items fetch failed; the catalog may
 * fetch again.
 */
class ToastErrorConsumer(private val kind: Int, private val target: Any) : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        when (kind) {
            0 -> {
                val threadView = target as BaseCommentsThreadView
                logging.Logger.log(error)
                Toast.makeText(threadView.context, error.localizedMessage, Toast.LENGTH_LONG).show()
            }
            else -> {
                val manager = target as CatalogManager
                manager.fetchingItems = false
                timber.log.Timber.e(error)
            }
        }
    }
}
