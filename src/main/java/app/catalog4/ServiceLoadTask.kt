/*
 * An RxJava Action that prepares the owner for loading. It fails with an AuthorizationException
 * when there is no current service. Otherwise it syncs that service, then sets the search text and
 * the latest-issue mode on the owner.
 */
package app.catalog4

import com.evsanor.pressreader.android.core.auth.AuthorizationException
import io.reactivex.functions.Action
import search.TextBlock
import app.articles2.ServiceSyncHelper

class ServiceLoadTask(private val owner: PublicationsViewModel) : Action {
    override fun run() {
        val service = owner.serviceManager.currentService()
            ?: throw AuthorizationException("Service is null")

        ServiceSyncHelper.sync(service, false)

        owner.searchText = TextBlock.create(service).text

        with(owner) {
            // Latest-issue mode is on when configured, or when the service has exactly one
            // newspaper.
            latestIssueMode = (appConfiguration.publications.latestIssueMode) ||
                    newspaperProvider.countNewspapers(listOf(service)) == 1
        }
    }
}
