package common

import io.reactivex.functions.Action
import publications.hub.PublicationViewModel

/**
 * The blocking steps of a publication screen's loading, numbered as PublicationViewModel starts
 * them on the io scheduler: 1 prepares the order request of the current publication, which loads
 * its service's subscription status.
 */
class IndexedAction(private val index: Int, private val owner: PublicationViewModel) : Action {
    override fun run() {
        when (index) {
            1 -> owner.prepareRequest(owner.currentCid)
        }
    }
}
