package publications.hub

import xu.a_2

/**
 * Each run clears the mirovik controller's in-progress flag.
 */
class HubSetFlagRunnable(private val owner: PublicationsHubViewModel) : a_2 {
    override fun run() {
        owner.mirovikController.setInProgress(false)
    }
}
