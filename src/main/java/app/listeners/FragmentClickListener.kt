/*
 * Click listener whose behaviour is chosen by action. It closes the article details fragment or
 * switches the navigation panel to page view.
 */
package app.listeners

import android.view.View
import com.evsanor.pressreader.android.fragment.ArticleDetailsFragment
import com.evsanor.pressreader.android.newspaperview.NewspaperViewNavigationPanel
import app.events2.ToolModes

class FragmentClickListener(val action: Int, val target:Any) : View.OnClickListener {
    override fun onClick(view: View?) {
        when(action) {
            // Action 0 requires an ArticleDetailsFragment target. Any other action requires a
            // NewspaperViewNavigationPanel.
            0-> {
                (target as ArticleDetailsFragment).finish()
            }
            else-> {
                (target as NewspaperViewNavigationPanel).setPageViewMode(true)
                // The panel's mode is set before the PageView action is posted.
                NewspaperViewNavigationPanel.postAction(ToolModes.ToolType.PageView)
            }
        }
    }

}
