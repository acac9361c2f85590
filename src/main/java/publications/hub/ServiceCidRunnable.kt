package publications.hub

import xu.a_2

class ServiceCidRunnable(
    private val owner: PublicationViewModel,
    private val cid: String,
) : a_2 {
    /**
     * Reloads the cid captured at construction.
     */
    override fun run() {
        owner.reload(cid)
    }
}
