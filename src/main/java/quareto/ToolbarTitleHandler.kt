/*
 * Callback that puts the publication's newspaper logo into the fragment's toolbar title when a
 * publication arrives and no named collection is selected.
 */
package quareto

import android.widget.TextView
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.core.catalog.Publication2
import com.evsanor.pressreader.android.oem.collection.fragment.QuareToFragment
import app.articlepreview.ArticleViewHelper
import app.account.Resource
import app.account.dataOrNull

class ToolbarTitleHandler(private val fragment: QuareToFragment) : (Any?) -> Any? {

    override fun invoke(o: Any?): Any? {
        val otherPublication = o as Resource<*>?
        if (otherPublication != null) {
            // A null resource, or one whose data is null, leaves the toolbar unchanged.
            val publication = otherPublication.dataOrNull() as Publication2?
            if (publication != null) {
                val quareToFragment = fragment
                val viewModel = quareToFragment.viewModel
                val selectedCollection = viewModel.selectedCollection
                val name: String?
                name = selectedCollection?.name
                // A non-empty collection name wins: the method returns early and the logo is not
                // loaded. A missing or empty name falls through to the logo.
                if (name != null && !name.isEmpty()) {
                    return Unit
                }
                val toolbar = quareToFragment.toolbar
                // The toolbar or its title view may be absent, and in that case nothing is loaded.
                val toolbarTitle = toolbar?.findViewById<TextView>(R.id.toolbar_title)
                if (toolbarTitle != null) {
                    ArticleViewHelper.loadNewspaperLogo(quareToFragment.subscription, publication, toolbarTitle)
                }
            }
        }
        return Unit
    }
}
