/*
 * Handles an interest cell's image URL once it arrives and asks the host's listener to load it
 * into that cell.
 */
package com.evsanor.pressreader.android.publications.view

import searchui.CellCallback

class InterestTagCallback(private val cell: SearchResultsInterestCell,
                          private val position: Int,
                          private val interestsView: ActionHandlerHost,
                          private val pageIndex: Int) : (String?) -> Unit {

    override fun invoke(url: String?) {
        // A null URL is skipped. So is a recycled cell whose tag no longer matches the stored
        // position.
        if (url != null && cell.tag == position) {
            interestsView.listener?.onPageOpened(url, pageIndex, CellCallback(cell, position))
        }
    }
}
