package app.articles3

import ok.ArticleFragmentComponent
import views.scrollToPage

class ViewPagerPageSetter(private val component: ArticleFragmentComponent) : (Int, Int) -> Unit {
    /**
     * The first argument is ignored; only p2 picks the page scrolled to.
     */
    override fun invoke(p1: Int, p2: Int) {
        component.binding.viewPager.scrollToPage(null, p2, 7)
    }
}
