/*
 * Opens the publication info for the article currently shown by the details fragment when its view
 * is clicked.
 */
package app.listeners

import android.view.View
import com.evsanor.pressreader.android.fragment.ArticleDetailsFragment

class ArticleOpenClickListener(val fragment:ArticleDetailsFragment) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        // Does nothing while the presenter is null. The article is read at click time, not when
        // the listener is created.
        fragment.presenter?.also {
            val article = fragment.viewModel.value.article
            it.showNewspaperInfo(article)
        }
    }

}
