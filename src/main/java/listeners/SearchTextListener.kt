package listeners

import com.evsanor.pressreader.android.oem.onboarding.fragment.OemOnboardingFragment
import com.evsanor.pressreader.android.view.SearchView

/**
 * Typing in the picker's search field: each text is searched for at once; an emptied field stops
 * the search.
 */
class SearchTextListener(private val fragment: OemOnboardingFragment) : SearchView.TextListener {

    override fun onTextChanged(text: String) {
        val viewModel = fragment.viewModel
        viewModel.query = text
        if (text.isBlank()) {
            viewModel.searchController.cancelSearch()
        } else {
            viewModel.searchController.performSearch(text)
        }
    }
}
