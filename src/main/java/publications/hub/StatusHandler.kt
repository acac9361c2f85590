/*
 * Ignores its boolean and dispatches a status-changed action with the controller's last status.
 */
package publications.hub

class StatusHandler(private val viewModel: PublicationsHubViewModel) :
    Function1<Boolean, Unit> {
        override fun invoke(p1: Boolean) {
            viewModel.dispatch(PublicationsHubViewModel.HubAction.MirovikStatusChanged(viewModel.mirovikController.getLastStatus()))
        }
    }
