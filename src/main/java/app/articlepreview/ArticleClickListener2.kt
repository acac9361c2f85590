/*
 * Sends a click to the home feed listener's download handler, with the article given at
 * construction.
 */
package app.articlepreview

import android.view.View
import lanrirel.HomeFeedListener
import app.layout2.Article

class ArticleClickListener2(private val listener: HomeFeedListener, private val article: Article) : View.OnClickListener {
    override fun onClick(v: View) {
        listener.onDownloadClick(article)
    }
}
