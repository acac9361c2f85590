/*
 * Reacts to a CatalogItems event by checking each service in the presenter's history. It reloads
 * the issue list when they all qualify.
 */
package app.neworder

import app.articles2.ServiceSyncHelper
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.ui.IssuePresenter
import app.events2.CatalogItems
import kotlin.jvm.internal.Lambda

class ServicesCheckAction(private val viewModel: IssuePresenter) : Lambda<Unit>(1), Function1<Any?, Unit> {
    override fun invoke(catalogItems: Any?) {
        catalogItems as CatalogItems
        val services = viewModel.uiState.history
        // Reload only when every service has a manager in the required state
        if (services.all {
                // A service qualifies only when its catalog exists, has no newspapers and is not
                // loading. An empty history passes all, so it also reloads.
                val manager = ServiceSyncHelper.getCatalog(it as Service, false)
                manager != null && !manager.hasNewspapers() && !manager.loading
            }) {
            viewModel.loadIssueList()
        }
    }
}
