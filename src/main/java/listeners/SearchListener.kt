package listeners

import com.evsanor.pressreader.android.oem.onboarding.fragment.OemOnboardingFragment
import com.evsanor.pressreader.android.view.SearchView

/**
 * The picker's search field: typing is [SearchTextListener]'s; submitting searches for the text
 * typed and puts the keyboard away so the results can be seen; clearing it leaves the search.
 */
class SearchListener(private val fragment: OemOnboardingFragment) : SearchView.SearchListener {

    override fun onTextChanged(text: String) {
        // Each text is searched for by SearchTextListener, added to the same field.
    }

    override fun onSubmit() {
        val query = fragment.viewModel.query
        if (!query.isNullOrBlank()) {
            fragment.viewModel.searchController.performSearch(query)
        }
        fragment.searchView?.hideKeyboard()
    }

    override fun onClear() {
        fragment.viewModel.onBack()
    }
}
