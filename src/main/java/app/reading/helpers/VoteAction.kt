package app.reading.helpers

import app.layout2.Article
import bus.EventBus
import com.evsanor.pressreader.android.core.Service
import io.reactivex.functions.Action

/**
 * Applies a vote made offline to the article itself: the previous vote is taken back from its
 * count, the new one added, and an [ArticleEvent] tells the vote widgets. action is positive for
 * up, negative for down.
 */
class VoteAction(val article: Article, val action: Int, val service: Service?) : Action {

    override fun run() {
        // pageWidth holds the current vote, pageHeight the up-votes and pageCount the down-votes.
        var upVotes = article.pageHeight
        var downVotes = article.pageCount
        val previous = article.pageWidth
        if (previous > 0) upVotes-- else if (previous < 0) downVotes--
        if (action > 0) upVotes++ else if (action < 0) downVotes++
        article.setPageSize(action, maxOf(upVotes, 0), maxOf(downVotes, 0))
        EventBus.instance.post(ArticleEvent(article.getRootTitle(), intArrayOf(article.pageWidth, article.pageHeight, article.pageCount)))
    }
}
