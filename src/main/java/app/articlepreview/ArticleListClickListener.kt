/*
 * Forwards a click to the feed listener as a tag selection for the bound article, with null as the
 * second argument.
 */
package app.articlepreview

import android.view.View
import app.layout2.Article
import lanrirel.HomeFeedListener

class ArticleListClickListener(private val listener: HomeFeedListener, private val article: Article): View.OnClickListener {
    override fun onClick(v: View?) {
        listener.onTagSelected(article, null)
    }
}
