/*
 * When run, it asks the host presenter to start observing catalog updates and keeps no state of
 * its own.
 */
package app.neworder

import com.evsanor.pressreader.android.ui.IssuePresenter

class UiRefreshTask(
    private val host:IssuePresenter
) : io.reactivex.functions.Action {
    override fun run() {
        host.observeCatalogUpdates()
    }

}
