package commentsthread

import com.evsanor.pressreader.android.reading.nativeflow.comments.CommentsThreadView
import comments.ArticleComment
import comments.CommentsData

/**
 * Shows a loaded comment thread in its view; with a [comment] given (one the reader came from),
 * the list is scrolled to it.
 */
class CommentsLoadedConsumer(
    private val view: CommentsThreadView,
    private val comment: ArticleComment?
) : io.reactivex.functions.Consumer<CommentsData> {

    override fun accept(data: CommentsData) {
        view.showThread(data)
        view.updateLayout()
        val target = comment?.id ?: return
        val index = data.comments.indexOfFirst { it.id == target }
        if (index >= 0) {
            view.recyclerView.scrollToPosition(index)
        }
    }
}
