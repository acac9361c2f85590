/*
 * Click listener that retries loading publications, first resetting any stored errors so the
 * reload starts from an empty state.
 */
package app.ui.listeners

import android.view.View
import com.evsanor.pressreader.android.oem.channels.fragment.ChannelsFragment
import app.account.Resource

class ResetViewModelClickListener(val owner: ChannelsFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        val viewModel = owner.viewModel
        val sourceLoader = viewModel.sourceLoader
        // If either source resource holds an error, both are reset together.
        if (sourceLoader.filteredResource is Resource.ErrorResource<*>
            || sourceLoader.sourcesResource is Resource.ErrorResource<*>) {
            sourceLoader.filteredResource = Resource.Empty()
            sourceLoader.sourcesResource = Resource.Empty()
        }
        // A failed newspapers state is reset and the channel cache is cleared; loadPublications
        // runs in every case.
        if (viewModel.newspapersState is Resource.ErrorResource) {
            viewModel.newspapersState = Resource.Empty(false)
            viewModel.channelRepository.clearCache()
        }
        viewModel.loadPublications()
    }
}
