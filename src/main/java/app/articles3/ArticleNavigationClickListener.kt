/*
 * Pages the article pager one step forward on click, and marks the move as click-driven so that
 * ArticleSwipeRunnable can clear the mark.
 */
package app.articles3

import android.view.View
import com.evsanor.pressreader.android.flow.articles.ArticleFragment

class ArticleNavigationClickListener(
    private val fragment: ArticleFragment,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // In RTL layouts forward means a lower index: page 5 goes to 4, otherwise to 6.
        val direction = if (fragment.isRtl) -1 else 1
        val currentItem: Int = fragment.binding.pager.currentItem
        fragment.isPagingByClick = true
        fragment.binding.pager.setCurrentItem(currentItem + direction, true)
    }
}
