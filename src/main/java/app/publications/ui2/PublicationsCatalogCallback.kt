package app.publications.ui2

import app.account.SubscriptionState
import com.evsanor.pressreader.android.publications.fragment.PublicationsFragment
import com.evsanor.pressreader.android.publications.fragment.PublicationsHubFragment

/**
 * Hands the current service's subscription to the hub shown on the home screen: whether it
 * gives premium access, with the hub's sections rebuilt for it. A hub whose view model isn't made
 * yet gets nothing.
 */
class PublicationsCatalogCallback(private val fragment: PublicationsFragment) : (Any?) -> Unit {

    override fun invoke(arg: Any?) {
        val state = arg as? SubscriptionState ?: return
        if (!fragment.isAdded) return
        fragment.childFragmentManager.fragments
            .filterIsInstance<PublicationsHubFragment>()
            .filter { it.isViewModelReady() }
            .forEach {
                it.viewModel.hasPremiumAccess = state.isSubscribed
                it.viewModel.updateSections()
            }
    }
}
