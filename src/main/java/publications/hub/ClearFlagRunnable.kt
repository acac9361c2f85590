/*
 * RxJava Action that posts false to the hub's isFeaturedLoading flag.
 */
package publications.hub

import io.reactivex.functions.Action

class ClearFlagRunnable(private val owner: PublicationsHubViewModel) : Action {
    override fun run() {
        owner.isFeaturedLoading.postValue(false)
    }
}
