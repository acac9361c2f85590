/*
 * A click applies the view model's pending query; if viewModelRef yields no view model, the click
 * is ignored.
 */
package app.publications.ui4

import android.view.View
import com.evsanor.pressreader.android.publications.view.SearchResultsArticlesView

class SearchArticlesClickListener(private val articlesView: SearchResultsArticlesView) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        articlesView.viewModelRef.get()?.applyPendingQuery()
    }
}
