/*
 * Handles clicks for two kinds of owner. Mode 0 passes the click to an ArticleDetailsView. Any
 * other mode turns an ArticleFragment's pager one page forward, with animation.
 */
package app.articledetails

import android.view.View
import com.evsanor.pressreader.android.flow.articles.ArticleFragment
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView

class ArticleClickListener(
    @JvmField val owner: TranslationTarget,
    @JvmField val mode: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (mode) {
            0 -> {
                val view = owner as ArticleDetailsView
                ArticleDetailsView.handleClick(view)
            }
            else -> {
                val fragment = owner as ArticleFragment
                // Forward is the next index in left-to-right layouts and the previous one in RTL.
                // For example, item 4 goes to 5 or to 3.
                val step = if (!fragment.isRtl) 1 else -1
                val index = fragment.binding.pager.currentItem
                fragment.isPagingByClick = true
                fragment.binding.pager.setCurrentItem(index + step, true)
            }
        }
    }
}
