/*
 * Renders each list resource from the state flow into the hub fragment while its lifecycle is at
 * least RESUMED. Each state can refresh the first rows for onboarding, hand the items to the hub
 * layout, update the loading status view, and clear the adapter when there is no data.
 * collectLatest drops the work for a state that a newer one supersedes.
 */
package app.publications.ui2

import androidx.core.view.OneShotPreDrawListener
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import app.account.Resource
import app.publications.list.HubContract
import app.ui.LoadingStatusHelper
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.publications.fragment.PublicationsHubFragment
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest

class PublicationsHubStateCollector(
    private val lifecycleOwner: LifecycleOwner,
    private val states: Flow<Resource<List<Any>>>,
    private val fragment: PublicationsHubFragment,
) {

    suspend fun collectStates() {
        lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            states.collectLatest { newState ->

                if (fragment.fromOnboardingLazy.value) {
                    fragment.hubLayout?.let {
                        // Rows 0 to 3 are marked changed only when 4 to 6 rows exist. For example,
                        // 3 rows skip this and 5 rows refresh positions 0 through 3.
                        if (it.itemCount in 4..6) {
                            it.notifyItemRangeChanged(0, 4)
                        }
                    }
                }

                // Null data becomes an empty list, so the layout always receives a list.
                val items = newState.data ?: listOf()
                fragment.publicationsSections?.let { publicationsSections ->
                    if (fragment.hubLayout == null) {
                        // Without a hub layout, the items are handed over once, just before the
                        // sections view next draws. OneShotPreDrawListener removes itself after
                        // that first call.
                        OneShotPreDrawListener.add(publicationsSections,
                            PublicationsHubListUpdater(publicationsSections, fragment, publicationsSections, items)
                        )
                    } else {
                        fragment.hubLayout?.setItems(publicationsSections.context, items)
                    }
                }

                fragment.view?.let { v ->
                    LoadingStatusHelper.applyLoadingState(newState,
                        statusView = v.findViewById(R.id.publications_loading_status_view),
                        loadingMessage = fragment.activity?.getString(R.string.loading_publications)
                    )
                }

                // Null and empty data both clear the adapter's items, but only when the adapter
                // implements HubContract.
                if (newState.data.isNullOrEmpty()) {
                    fragment.publicationsSections?.let {
                        val publications = it.adapter as? HubContract
                        publications?.items?.clear()
                    }
                }
            }
        }
    }
}
