package app.functional2

import com.evsanor.pressreader.android.reading.nativeflow.comments.BaseCommentsThreadView
import io.reactivex.functions.Consumer

/**
 * Hands a failed comment request of a thread to the thread view, which hides its progress and
 * shows the error.
 */
class ThreadErrorConsumer(private val threadView: BaseCommentsThreadView) : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        threadView.showError(error)
    }
}
