package com.evsanor.pressreader.android.reading.nativeflow.comments

import android.content.Context
import android.util.AttributeSet
import android.view.View
import app.layout2.Article

/**
 * The comments thread shown in a popup over the reading flow. Its [listener] is the popup: it
 * asks for sign-in, opens an article of the thread and closes the popup. [counters] are the
 * article's vote counts shown above the thread.
 */
class CommentsThreadView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    BaseCommentsThreadView(context, attrs) {

    interface Listener {
        fun onLoginRequested()
        fun onArticleClick(article: Article)
        fun dismiss()
    }

    /** The vote counts of the article: the reader's vote, up-votes and down-votes. */
    class Counters {
        @JvmField var firstCount = 0
        @JvmField var secondCount = 0
        @JvmField var thirdCount = 0
    }

    @JvmField var listener: Listener? = null
    @JvmField val counters = Counters()

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    /**
     * The thread is shown: the list replaces the progress view.
     */
    fun updateLayout() {
        progressView.visibility = View.GONE
        recyclerView.visibility = View.VISIBLE
    }
}
