/*
 * Reports a click to the listener as a tag selection for the stored article, with null as the
 * second argument.
 */
package app.articlepreview

import android.view.View
import lanrirel.HomeFeedListener
import app.layout2.Article

class ArticleLinkClickListener(private val listener: HomeFeedListener, private val article: Article) : View.OnClickListener {
    override fun onClick(v: View) {
        listener.onTagSelected(article,null)
    }
}
