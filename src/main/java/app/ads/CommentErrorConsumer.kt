/*
 * An RxJava Consumer whose behavior depends on kind. Kinds 0 and 1 forward the value to target
 * invoked as a lambda, and any other kind treats the value as an error from an add-comment view.
 */
package app.ads

import android.view.View
import com.evsanor.pressreader.android.reading.nativeflow.comments.AddCommentView
import io.reactivex.functions.Consumer

class CommentErrorConsumer(
    private val kind: Int,
    private val target: Any
) : Consumer<Any?> {
    override fun accept(value: Any?) {
        when (kind) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                (target as (Any?) -> Any?).invoke(value)
            }

            1 -> {
                @Suppress("UNCHECKED_CAST")
                (target as (Any?) -> Any?).invoke(value)
            }

            else -> {
                // Logs the Throwable and hides the view's loading indicator; a null or
                // non-Throwable value makes this cast throw.
                val error = value as Throwable
                val view = target as AddCommentView
                timber.log.Timber.e(error)
                view.loadingView.visibility = View.GONE
            }
        }
    }
}
