/*
 * Shows newspaper info for the view model's current article on click; does nothing while
 * readingListener is null.
 */
package app.articles3

import android.view.View
import com.evsanor.pressreader.android.flow.articles.ArticleFragment

class ArticleNativeClickListener(
    private val fragment: ArticleFragment,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.readingListener?.showNewspaperInfo(fragment.viewModel.article)
    }
}
