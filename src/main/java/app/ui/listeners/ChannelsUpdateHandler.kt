/*
 * One-argument callback whose behaviour depends on kind. Kind 0 receives a publication-list
 * resource and updates a channels screen: it fills or creates the list adapter, then shows the
 * matching loading, error or empty state. Any other kind makes the publications hub discard its
 * stored books and rebuild its sections.
 */
package app.ui.listeners

import issues.IssuesViewModel
import channels.ChannelsAdapter
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.core.catalog.Publication2
import com.evsanor.pressreader.android.oem.channels.fragment.ChannelsFragment
import publications.hub.PublicationsHubViewModel
import kotlin.Function1
import kotlin.jvm.internal.Lambda
import app.account.Resource
import kotlin.Unit
import app.ui.LoadingStatusHelper

class ChannelsUpdateHandler(val kind: Int, val owner: Any) : Lambda<Any?>(1),
    Function1<Any?, Any?> {
    override fun invoke(o: Any?): Any? {
        when(kind) {
            0 -> {
                val state = o as Resource<List<Publication2>>
                val list = state.data as List<Publication2>?
                val fragment1 = owner as ChannelsFragment
                val recyclerView = fragment1.channelsList
                if (recyclerView != null) {
                    val adapter = recyclerView.adapter
                    // A missing or foreign adapter is replaced by a new ChannelsAdapter that
                    // selects newspapers through the fragment; an existing ChannelsAdapter only
                    // receives the new list.
                    var t = adapter as? ChannelsAdapter
                    if (t == null) {
                        t = ChannelsAdapter()
                        t.submitList(list)
                        t.listener = NewspaperSelectListener(fragment1)
                        recyclerView.adapter = t
                    } else {
                        t.submitList(list)
                    }
                }

                val loadingStatusView = fragment1.loadingStatusView
                // Skipped when the view is absent. The channels-empty text is shown when the
                // resource holds no data.
                if (loadingStatusView != null) {
                    LoadingStatusHelper.applyCollectionLoadingState(
                        state,
                        loadingStatusView,
                        null,
                        fragment1.getString(R.string.channels_empty_result)
                    )
                }
                return Unit
            }
            else -> {
                val it = o as IssuesViewModel
                val owner1 = owner as PublicationsHubViewModel
                owner1.booksRepository.clear()
                owner1.buildSections()
                // Both branches return Unit, so callers get no data back.
                return Unit
            }
        }

    }
}
