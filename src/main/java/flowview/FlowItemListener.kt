package flowview

import app.layout2.Article
import lanrirel.HomeFeedListener

/**
 * What the flow fragments report to their router: the feed's item actions (the router's
 * [HomeFeedListener]) plus the fragment's own controls.
 */
interface FlowItemListener : HomeFeedListener {

    /** The flow's view was shown (true) or hidden. */
    fun onVisibilityChanged(visible: Boolean)

    /** Opens the article in the flow. */
    fun openArticle(article: Article)

    /** Leaves the current flow screen (search back, toolbar back). */
    fun navigateBack()

    /** The toolbar's back control. */
    fun onControlClick()

    /** The router's flows have no swipe to turn off. */
    override fun setSwipeEnabled(isEnabled: Boolean) {
    }
}
