/*
 * Handles two clicks, chosen by mode. Mode 0 shows the About page in the More screen's child
 * router after clearing its history. Any other mode opens the article at the top of a text feed.
 * The source must be a MoreFragment for mode 0 and a TextViewFeedFragment otherwise.
 */
package app.more

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.evsanor.pressreader.android.flow.TextViewFeedFragment
import com.evsanor.pressreader.android.flow.base.FlowRouterFragment
import com.evsanor.pressreader.android.fragment.BaseFragment
import com.evsanor.pressreader.android.oem.fragment.more.MoreFragment

class NavClickListener(private val source: BaseFragment, private val mode: Int) :
    View.OnClickListener {
    override fun onClick(v: View) {
        when (mode) {
            0 -> {
                val moreFragment = source as MoreFragment
                moreFragment.childRouterFragment.clearHistory()
                val pageController = moreFragment.pageController
                val routerFragment = moreFragment.childRouterFragment
                // The About fragment is created first because the page controller derives its tag
                // from that same instance.
                val aboutFragment = pageController.fragmentFactory.createAboutFragment()
                routerFragment.showFragment(
                    aboutFragment,
                    pageController.getFragmentTag(aboutFragment)
                )
            }
            else -> {
                val feedFragment = source as TextViewFeedFragment
                // The layout manager must be a LinearLayoutManager and the recycler view must not
                // be null. When nothing is visible, the position is RecyclerView.NO_POSITION (-1),
                // and findArticleAt decides what that yields.
                val span = (feedFragment.recyclerView?.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                val article = feedFragment.findArticleAt(span)
                if (article != null) {
                    val routerFragment = feedFragment.routerFragment
                    // Only a FlowRouterFragment opens the article, in its current mode. With any
                    // other router, or no article, the click does nothing.
                    if (routerFragment is FlowRouterFragment) {
                        routerFragment.openArticle(null, article, null, routerFragment.currentMode, false)
                    }
                }
            }
        }
    }
}
