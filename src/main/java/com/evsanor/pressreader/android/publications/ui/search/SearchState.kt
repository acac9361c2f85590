/*
 * View states for the search screen. SearchError carries the message and whether the resource
 * allows a retry; Empty shows neither the list nor the spinner.
 */
package com.evsanor.pressreader.android.publications.ui.search

import mvi.SettingsItemSource
import publications.hub.SearchResult

sealed interface SearchState : SettingsItemSource {
    data class SearchResultProvided(val result: SearchResult) : SearchState
    object Loading : SearchState
    data class SearchError(val error: String, val canTryAgain: Boolean) : SearchState
    object Empty : SearchState
}
