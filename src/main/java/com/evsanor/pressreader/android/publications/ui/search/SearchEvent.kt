/*
 * Events sent from the search view: the current query text, or a request to clear.
 */
package com.evsanor.pressreader.android.publications.ui.search

import mvi.ViewEvent

sealed interface SearchEvent : ViewEvent {
    data class SearchCharacter(val query: String) : SearchEvent
    object ClearSearch : SearchEvent
}
