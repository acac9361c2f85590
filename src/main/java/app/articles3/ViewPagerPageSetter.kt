package app.articles3

import com.evsanor.pressreader.android.flow.articles.ArticleFragment

class ViewPagerPageSetter(private val component: ArticleFragment) : (Int, Int) -> Unit {
    /**
     * The first argument is ignored; only p2 picks the page scrolled to.
     */
    override fun invoke(p1: Int, p2: Int) {
        component.binding.pager.setCurrentItem(p2, true)
    }
}
