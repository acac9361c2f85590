/*
 * Routes a Consumer callback by kind. Kind 0 treats the value as an error for a
 * CommentsThreadView, hiding its progress view and showing the message in a long toast. Any other
 * kind invokes target as a function with the value.
 */
package app.comments

import android.view.View
import android.widget.Toast
import com.evsanor.pressreader.android.reading.nativeflow.comments.CommentsThreadView

class CommentsCallback(private val kind: Int, private val target: Any) : io.reactivex.functions.Consumer<Any?> {
    override fun accept(any: Any?) {
        when (kind) {
            0 -> {
                // If kind and target do not match, these casts throw ClassCastException.
                val error = any as Throwable
                val view = target as CommentsThreadView
                view.progressView.visibility = View.GONE
                Toast.makeText(view.context, error.localizedMessage, Toast.LENGTH_LONG).show()
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                (target as (Any?) -> Any?).invoke(any)
            }
        }
    }

}
