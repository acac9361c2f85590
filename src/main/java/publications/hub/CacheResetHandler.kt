/*
 * Empties the hub's memory caches and then reloads the hub. Each of the three caches is trimmed to
 * -1 while holding that cache's own lock. A throwable from one trim is logged and does not stop
 * the next. Once the caches are handled, the user name is refreshed if a user is signed in, and
 * the view model reloads with the received flag.
 */
package publications.hub

import cache.MemoryCache
import timber.log.Timber
import utils.UserProfiles

class CacheResetHandler(private val viewModel: PublicationsHubViewModel) : (Boolean?) -> Unit {
    override fun invoke(it: Boolean?) {
        val memoryCache = MemoryCache.getInstance()
        synchronized(memoryCache.smallCache) {
            try {
                memoryCache.smallCache.trimToSize(-1)
            } catch (e: Throwable) {
                Timber.e(e)
            }
        }
        synchronized(memoryCache.mediumCache) {
            try {
                memoryCache.mediumCache.trimToSize(-1)
            } catch (e: Throwable) {
                Timber.e(e)
            }
        }
        synchronized(memoryCache.largeCache) {
            try {
                memoryCache.largeCache.trimToSize(-1)
            } catch (e: Throwable) {
                Timber.e(e)
            }
        }
        if (viewModel.userManager.getCurrentUser() != null) {
            viewModel.userName = UserProfiles.from(viewModel.userManager.getCurrentUser()).getName() as String
        }
        // A null flag throws here, after the caches are already trimmed and the name updated.
        viewModel.reload(it!!)
    }
}
