package actions

import app.account.Resource
import app.articles2.SearchSuggestion
import app.layout.SearchLayoutHolder
import app.publications.ui4.SearchSuggestionsAction
import com.evsanor.pressreader.android.publications.fragment.SearchFragment

/**
 * Shows the search screen's local suggestions (the trending list used without the remote feed)
 * in its suggestions view once they are loaded. kind is the callers' variant number; the search
 * screen passes 1.
 */
class PublicationItemsAction(
    private val kind: Int,
    private val fragment: SearchFragment
) : (Resource<List<SearchSuggestion>>?) -> Unit {

    override fun invoke(result: Resource<List<SearchSuggestion>>?) {
        if (result !is Resource.SuccessResource || fragment.view == null) return
        val binding = fragment.binding as SearchLayoutHolder
        SearchSuggestionsAction(0, binding.suggestionsView, result.data).invoke(null)
    }
}
