package com.evsanor.pressreader.android.ui

import android.content.Context
import android.view.View
import app.catalog.cell.RoundedCell
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.Publication2
import io.reactivex.disposables.CompositeDisposable
import state.MyLibraryCatalog

/**
 * A cell of the order screen's sub-items grid. With [showActions], opening it opens the issue
 * through the order screen (from the library when a ready copy is there) while the screen holds its
 * controller; otherwise it opens like any catalog cell. [haveIssues] lets the cell offer automatic
 * downloads.
 */
class ServiceCardCell(
    baseUrl: String,
    mode: NewspaperFilter.FilterOption,
    private val fragment: NewOrderFragment,
    private val publication: Publication2,
    private val catalog: MyLibraryCatalog,
    subscription: CompositeDisposable,
    width: Int,
    height: Int,
    haveIssues: Boolean,
    private val showActions: Boolean
) : RoundedCell(publication, subscription, baseUrl, width, height, false, haveIssues, false, mode) {

    override fun bindView(context: Context, view: View, animate: Boolean) {
        if (showActions && fragment.controllerHolder.controller != null) {
            fragment.openIssue(publication, publication.issueDate, catalog.service)
        } else {
            super.bindView(context, view, animate)
        }
    }
}
