package app.articles

import android.view.View
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView
import app.layout2.RelatedLink
import app.feed.ArticleFeedItem
import app.di3.AppContext
import lanrirel.HomeFeedListener

/**
 * target and argument are untyped; a pair that does not match type fails with ClassCastException
 * only when clicked, not when constructed.
 */
class DispatchClickListener(val type: Int, val target: Any, val argument: Any) : View.OnClickListener {
    // Type 0 forwards a feed article to the listener; any other type opens the extra's link from an article details view.
    override fun onClick(v: View?) {
        when (type) {
            0 -> (target as HomeFeedListener).onBookmarkClick((argument as ArticleFeedItem).article)
            else -> AppContext.getInstance().navigationController.openLink((target as ArticleDetailsView).context, (argument as RelatedLink).href)
        }
    }
}
