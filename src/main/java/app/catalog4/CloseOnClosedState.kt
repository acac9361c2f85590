/*
 * Listener for favorite-change events that calls onPanelClosed on the view model only while its
 * panel state is Closed.
 */
package app.catalog4

import app.events2.PublicationFavoriteChanged

class CloseOnClosedState(
    val viewModel: PublicationsViewModel
) : (PublicationFavoriteChanged) -> Unit {
    override fun invoke(event: PublicationFavoriteChanged) {
        if (viewModel.state == PublicationsViewModel.PanelState.Closed) {
            viewModel.onPanelClosed()
        }
    }
}
