/*
 * Shows a publication's logo in the collections title once a publication resource arrives. A null
 * result, a resource without data, or a missing title container or title view leaves the title
 * untouched. Otherwise ArticleViewHelper loads the logo into the title TextView, using the
 * fragment's subscriptions.
 */
package app.collections.ui

import android.widget.TextView
import app.account.Resource
import app.articlepreview.ArticleViewHelper
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.core.catalog.Publication2
import com.evsanor.pressreader.android.oem.collections.view.CollectionsFragment

class CollectionsTitleBinder(private val fragment: CollectionsFragment) : (Any?) -> Unit {

    override fun invoke(result: Any?) {
        val resource: Resource<Publication2>? = result as Resource<Publication2>?
        if (resource != null) {
            resource.data?.let {
                fragment.titleContainer?.findViewById<TextView>(R.id.oem_collections_title)
                    ?.also { titleView ->
                        ArticleViewHelper.loadNewspaperLogo(
                            fragment.subscriptions,
                            it,
                            titleView
                        )
                    }
            }
        }
    }
}
