/*
 * A click handler that publishes a language filter action, with the filter, the languages and the
 * clicked view, to the shared state LiveData and then clears it.
 */
package app.publications.ui4

import android.view.View
import app.publications.filter.LanguageFilterAction
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import publications.hub.LiveDataProvider

class LanguageFilterClickListener(
    private val filter: NewspaperFilter,
    private val languages: List<String?>,
    private val model: LiveDataProvider
) : View.OnClickListener {

    override fun onClick(v: View) {
        // The languages list may hold nulls, and it is passed on unchanged.
        model.stateLiveData.value = LanguageFilterAction(filter, languages, v)
        // reset
        model.stateLiveData.value = null
    }
}
