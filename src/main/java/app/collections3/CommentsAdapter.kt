package app.collections3

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.evsanor.pressreader.android.reading.nativeflow.comments.RawCommentsThreadView
import androidx.recyclerview.widget.RecyclerView
import comments.ArticleComment

/**
 * The parts of a comment thread's list: its rows, the votes cast on them and their view holders.
 */
class CommentsAdapter {

    /** A vote cast on [comment]: 1 is up, any other value down. */
    class Info(val comment: ArticleComment, val vote: Int)

    /** One comment row of the thread. */
    class CommentItem(val comment: ArticleComment)

    /** The view holder of a thread row; links in its text are opened from its view. */
    open class Holder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * A row of a comment thread: who wrote the comment and its text. With the reply option, a tap
     * on the row asks the listener for the editor, filled as a reply to the row's comment.
     */
    class CommentViewHolder(itemView: LinearLayout) : Holder(itemView) {
        val author = TextView(itemView.context)
        val text = TextView(itemView.context)

        init {
            itemView.orientation = LinearLayout.VERTICAL
            itemView.addView(author)
            itemView.addView(text)
        }

        fun bind(position: Int, comment: ArticleComment, listener: RawCommentsThreadView.Listener?, options: Int) {
            author.text = comment.userName
            text.text = comment.text
            if (listener != null && options and RawCommentsThreadView.OPTION_REPLY != 0) {
                itemView.setOnClickListener { listener.showAddCommentDialog(comment, 100004) }
            } else {
                itemView.setOnClickListener(null)
            }
        }

        companion object {
            @JvmStatic
            fun create(parent: ViewGroup): CommentViewHolder = CommentViewHolder(LinearLayout(parent.context))
        }
    }
}
