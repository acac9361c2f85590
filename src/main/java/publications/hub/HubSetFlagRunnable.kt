package publications.hub

import io.reactivex.functions.Action

/**
 * Each run clears the mirovik controller's in-progress flag.
 */
class HubSetFlagRunnable(private val owner: PublicationsHubViewModel) : Action {
    override fun run() {
        owner.mirovikController.setInProgress(false)
    }
}
