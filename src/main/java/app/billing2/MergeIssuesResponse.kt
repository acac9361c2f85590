/*
 * Receives the result or error of an issues reload and merges a successful response into the view
 * model's current one before loading content.
 */
package app.billing2

import com.evsanor.pressreader.android.core.GetIssuesResponse
import kotlin.Function2
import java.util.LinkedList

class MergeIssuesResponse(@JvmField val viewModel: IssuesViewModel) :
    Function2<GetIssuesResponse?, Throwable?, Unit> {
    override fun invoke(response: GetIssuesResponse?, e: Throwable?) {
        if(response != null) {
            val currentResponse = viewModel.getIssueResponse()
            for (packageId in response.packages.keys) {
                // Entries with the same package id are overwritten; packages absent from the new
                // response are kept.
                currentResponse.packages[packageId] = response.packages[packageId]
            }

            viewModel.getIssueResponse().metadata = response.metadata
            val targetResponse = viewModel.getIssueResponse()
            // A null product list becomes an empty LinkedList.
            targetResponse.iapProducts = response.iapProducts ?: LinkedList()
        }

        // Runs on success and error alike, so content loading goes ahead even when the reload
        // failed.
        viewModel.loadContent(false)
    }
}
