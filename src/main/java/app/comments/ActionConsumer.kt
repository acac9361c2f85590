package app.comments

import app.articles2.CatalogManager
import com.evsanor.pressreader.android.reading.nativeflow.comments.AddCommentView
import io.reactivex.functions.Consumer

/**
 * Kind 0 hands a video URL the user entered to the comment editor (an AddCommentView). Any other
 * kind is the error handler of a catalog load: the load is marked finished, and a clear requested
 * meanwhile runs now.
 */
class ActionConsumer(private val kind: Int, private val target: Any) : Consumer<Any?> {
    override fun accept(value: Any?) {
        when (kind) {
            0 -> (target as AddCommentView).onVideoUrlEntered(value as String)
            else -> {
                val manager = target as CatalogManager
                manager.loading = false
                timber.log.Timber.e(value as Throwable)
                if (manager.reloadPending) {
                    manager.clearCatalog()
                }
            }
        }
    }
}
