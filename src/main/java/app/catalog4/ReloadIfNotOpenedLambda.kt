package app.catalog4

import app.events2.PublicationFavoriteChanged

class ReloadIfNotOpenedLambda (val viewModel: PublicationsViewModel) : (PublicationFavoriteChanged) -> Unit {
    override fun invoke(event: PublicationFavoriteChanged) {
        // A favorite change while the panel is Opened does not trigger a reload.
        if (viewModel.state != PublicationsViewModel.PanelState.Opened) { viewModel.reload() }
    }

    /** A change of access reloads the same way, and not while the panel is Opened either. */
    operator fun invoke(accessResult: AccessResult) {
        if (viewModel.state != PublicationsViewModel.PanelState.Opened) { viewModel.reload() }
    }
}
