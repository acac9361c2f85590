/*
 * Reports a click on a named suggestion to the adapter's current listener, passing its label and
 * whether it is a history entry.
 */
package app.publications.list

import android.view.View
import app.articles2.SearchSuggestion

class SuggestionClickListener(
    private val adapter: SearchSuggestionsAdapter,
    private val suggestion: SearchSuggestion.NamedItem
) : View.OnClickListener {

    override fun onClick(view: View?) {
        adapter.listener?.onSuggestionSelected(
            suggestion.label,
            suggestion is SearchSuggestion.HistoryItem
        )
    }
}
