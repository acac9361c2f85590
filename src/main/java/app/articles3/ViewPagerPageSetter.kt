package app.articles3

import com.evsanor.pressreader.android.flow.articles.ArticleFragment

class ViewPagerPageSetter(private val component: ArticleFragment) : (Int, Int) -> Unit {
    /**
     * The first argument is ignored; only position picks the page scrolled to.
     */
    override fun invoke(p1: Int, position: Int) {
        component.binding.pager.setCurrentItem(position, true)
    }
}
