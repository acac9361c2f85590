package com.evsanor.pressreader.android.publications.view

import app.publications.list.SearchSuggestionsAdapter

/**
 * Hands the suggestion rows' events of a [SearchSuggestionsView] to the view's clickedListener:
 * a picked suggestion (with whether it came from the history) and the clear row, which dismisses
 * the suggestions. Nothing happens while no listener is set.
 */
class SearchSuggestionsClickListener(
    private val view: SearchSuggestionsView
) : SearchSuggestionsAdapter.SuggestionListener {

    override fun onSuggestionSelected(text: String, isHistory: Boolean) {
        view.clickedListener?.onSuggestionClick(text, isHistory)
    }

    override fun onClearClicked() {
        view.clickedListener?.onDismiss()
    }
}
