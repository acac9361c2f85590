/*
 * Handles a failed section load by ignoring the throwable and turning the loading state into an
 * error resource. That resource is cached in the owner's sectionIssues under the service and
 * section key and then passed to the callback.
 */
package app.search2

import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.Publication2
import com.evsanor.pressreader.android.publications.model.Section
import app.account.Resource

class ErrorToLoadingStateLambda(
    private val loadingState: Resource<List<Publication2>>,
    private val owner: LatestIssuesRepository,
    private val serviceSectionKey: Pair<Service, Section>,
    private val callback: (Resource<List<Publication2>>) -> Unit
) : Function1<Throwable, Unit> {

    override fun invoke(error: Throwable) {
        Resource.error(loadingState, "", true).also { errorState ->
            owner.sectionIssues[serviceSectionKey] = errorState
            callback.invoke(errorState)
        }
    }

}
