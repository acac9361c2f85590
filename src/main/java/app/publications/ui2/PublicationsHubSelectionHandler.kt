/*
 * Only a null input sets bannerDismissed, using the result of shouldRequestLocationPermission.
 * Non-null input does nothing.
 */
package app.publications.ui2

import com.evsanor.pressreader.android.publications.fragment.PublicationsHubFragment

class PublicationsHubSelectionHandler(
    private val fragment: PublicationsHubFragment
) : (Any?) -> Any? {
    override fun invoke(it: Any?): Any? {
        if (it == null) {
            val f = fragment
            f.viewModel.bannerDismissed.value = f.shouldRequestLocationPermission()
        }
        return Unit
    }
}
