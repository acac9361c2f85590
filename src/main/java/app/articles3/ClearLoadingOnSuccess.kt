/*
 * Success callback that clears the presenter's load-more flag and ignores the loaded articles.
 */
package app.articles3

import app.layout2.Article
import com.evsanor.pressreader.android.flow.articles.ArticlePresenter

class ClearLoadingOnSuccess(private val articleFragment: ArticlePresenter) :
    (List<Article>) -> Unit {

    override fun invoke(ignore: List<Article>) {
        articleFragment.loadingMore = false
    }
}
