/*
 * A function object that, when invoked, removes all observers that lifecycleOwner registered on
 * the view model's latestIssues, so later issue updates no longer reach it.
 */
package app.publications.ui4

import androidx.lifecycle.LifecycleOwner
import com.evsanor.pressreader.android.publications.view.PublicationDetailsView
import publications.hub.PublicationViewModel

class PublicationDetailsDisposer(
    private val view: PublicationDetailsView,
    private val lifecycleOwner: LifecycleOwner,
    private val viewModel: PublicationViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.latestIssues.removeObservers(lifecycleOwner)
    }
}
