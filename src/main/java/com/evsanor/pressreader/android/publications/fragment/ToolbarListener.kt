package com.evsanor.pressreader.android.publications.fragment

import com.evsanor.pressreader.android.publications.view.PublicationsListToolbar

/**
 * The publications list toolbar's actions: its search icon opens the search screen over the list,
 * starting from the list's query.
 */
class ToolbarListener(private val fragment: PublicationsListFragment) : PublicationsListToolbar.Listener {

    override fun onSearchClick() {
        fragment.getPageController().openSearch(fragment.dialogRouter, fragment.viewModel.query, null, null, -1)
    }
}
