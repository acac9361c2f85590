/*
 * Error callback that clears the presenter's load-more flag and logs the throwable at debug level.
 */
package app.articles3

import com.evsanor.pressreader.android.flow.articles.ArticlePresenter

class ClearLoadingOnError(private val articleFragment: ArticlePresenter) : (Throwable) -> Unit {
    override fun invoke(t: Throwable) {
        articleFragment.loadingMore = false
        timber.log.Timber.Forest.d(t)
    }
}
