/*
 * Deferred RxJava action that loads the publication for the captured cid.
 */
package publications.hub

import io.reactivex.functions.Action

class ServiceCidRunnable(
    private val owner: PublicationViewModel,
    private val cid: String,
) : Action {
    override fun run() {
        owner.loadPublication(cid)
    }
}
