/*
 * Returns the fragment's current article details view on each call, so it sees later changes and
 * may be null.
 */
package app.articles3

import com.evsanor.pressreader.android.flow.articles.ArticleFragment
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView

class DetailsViewProvider(private val articleFragment: ArticleFragment) : () -> ArticleDetailsView? {
    override fun invoke(): ArticleDetailsView? {
        return articleFragment.articleDetailsView
    }
}
