/*
 * Forwards each non-null home feed section to the articles view, then clears the section value
 * held by the view model so that section is not handed over again.
 */
package app.publications.ui4

import androidx.lifecycle.Observer
import com.evsanor.pressreader.android.publications.view.SearchResultsArticlesView
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection

class ArticlesSectionObserver(
    private val view: SearchResultsArticlesView
) : Observer<HomeFeedSection?> {

    override fun onChanged(section: HomeFeedSection?) {
        if (section != null) {
            view.onSectionSelected(section)
            view.viewModelRef.get()?.homeFeedSection?.value = null
        }
    }
}
