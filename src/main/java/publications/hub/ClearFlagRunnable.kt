package publications.hub

import xu.a_2

class ClearFlagRunnable(private val owner: PublicationsHubViewModel) : a_2 {
    override fun run() {
        // postValue lets this run off the main thread, and observers see false later.
        owner.isFeaturedLoading.postValue(false)
    }
}
