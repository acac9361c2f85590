package com.evsanor.pressreader.android.publications.fragment

import com.evsanor.pressreader.android.publications.view.PublicationsListToolbar

/**
 * A catalog list toolbar's actions for a list without a query of its own (the books list): its
 * search icon opens the search screen over the list with an empty query.
 */
class PublicationsToolbarListener(private val fragment: BasePublicationsFragment) : PublicationsListToolbar.Listener {

    override fun onSearchClick() {
        fragment.getPageController().openSearch(fragment.dialogRouter, null, null, null, -1)
    }
}
