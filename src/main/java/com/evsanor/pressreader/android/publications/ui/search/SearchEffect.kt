package com.evsanor.pressreader.android.publications.ui.search

import mvi.ViewEffect

sealed interface SearchEffect : ViewEffect {
    /**
     * Closes the search screen, as a back press does.
     */
    object Close : SearchEffect
}
