package app.comments

import android.view.View
import com.evsanor.pressreader.android.reading.nativeflow.comments.AddCommentViewFlow
import com.evsanor.pressreader.android.reading.nativeflow.comments.RawCommentsThreadView

/**
 * The back button of the comment editor: takes the editor (AddCommentViewFlow) off the thread
 * view, which shows the thread again.
 */
class RetryClickListener(private val threadView: RawCommentsThreadView) : View.OnClickListener {

    override fun onClick(view: View) {
        for (i in threadView.childCount - 1 downTo 0) {
            val child = threadView.getChildAt(i)
            if (child is AddCommentViewFlow) {
                threadView.removeView(child)
            }
        }
    }
}
