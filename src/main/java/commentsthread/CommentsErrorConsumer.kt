package commentsthread

import com.evsanor.pressreader.android.reading.nativeflow.comments.BaseCommentsThreadView

/**
 * A comment thread failed to load: its view stops waiting and shows the error. kind tells the
 * call sites apart; every kind shows the error.
 */
class CommentsErrorConsumer(val kind: Int, private val view: BaseCommentsThreadView) :
    io.reactivex.functions.Consumer<Throwable> {

    override fun accept(error: Throwable) {
        view.showError(error)
    }
}
