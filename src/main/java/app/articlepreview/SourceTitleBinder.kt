/*
 * Callback that loads a publication's masthead into a TextView once a URL arrives; a null URL
 * leaves the view unchanged.
 */
package app.articlepreview

import android.widget.TextView

import com.evsanor.pressreader.android.core.catalog.Publication2

class SourceTitleBinder(val publication: Publication2, val titleView: TextView) : (String?) -> Unit {
    override fun invoke(url: String?) {
        url?.let {
            ArticleViewHelper.loadMasthead(titleView, publication.title, it)
        }
    }
}
