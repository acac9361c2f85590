/*
 * Handles a newspaper picked in the channels list by sending its id back as a fragment result and
 * then closing the channels fragment.
 */
package app.ui.listeners

import androidx.fragment.app.setFragmentResult
import channels.ChannelsAdapter
import com.evsanor.pressreader.android.core.catalog.Publication2
import com.evsanor.pressreader.android.oem.channels.fragment.ChannelsFragment

class NewspaperSelectListener(val fragment: ChannelsFragment) :
    ChannelsAdapter.Listener {
    override fun onNewspaperSelected(newspaper: Publication2) {
        val listenerFragmentManager = fragment.getRouterFragment()
        // Without a router fragment the selection is dropped, but the fragment is still dismissed.
        // Receivers read the id under "SELECTED_CID" from the "channels" result.
        if (listenerFragmentManager != null) {
            listenerFragmentManager.setFragmentResult(
                "channels",
                androidx.core.os.bundleOf(kotlin.Pair("SELECTED_CID", newspaper.cid))
            )
        }
        fragment.dismiss()
    }
}
