package com.evsanor.pressreader.android.ui

import app.account.Resource
import app.neworder.NewspapersLoadedAction

/**
 * Hands the issues of the ordered newspaper, as the latest-issues repository publishes them, to
 * the order screen's model once loaded; loading, empty and failed states change nothing.
 */
class ReaderScreenListener(private val viewModel: IssuePresenter) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        val resource = value as Resource<*>
        if (resource is Resource.SuccessResource) {
            NewspapersLoadedAction(viewModel).invoke(resource.data)
        }
    }
}
