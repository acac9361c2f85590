/*
 * Goes back on click by calling popBackStack(0, null) on the article fragment.
 */
package app.articles3

import android.view.View
import com.evsanor.pressreader.android.flow.articles.ArticleFragment

class BackClickListener(
    private val fragment: ArticleFragment,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.popBackStack(0, null)
    }
}
