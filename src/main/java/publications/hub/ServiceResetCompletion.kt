/*
 * Acts as a Completable source that resets the hub for a service: it clears books, refreshes
 * featured content, drops the cached result, syncs the service and then completes. When the sync
 * reports a change, it waits ten seconds before completing.
 */
package publications.hub

import app.articles2.ServiceSyncHelper
import com.evsanor.pressreader.android.core.Service
import io.reactivex.CompletableEmitter
import io.reactivex.CompletableOnSubscribe

class ServiceResetCompletion(
    private val owner: PublicationsHubViewModel,
    private val service: Service) : CompletableOnSubscribe {
    override fun subscribe(e: CompletableEmitter) {
        owner.booksRepository.clear()
        owner.featuredContentRepository.refresh()
        owner.mirovikResult = null
        val result = ServiceSyncHelper.update(service, true)
        if (result.changed) {
            // Pause before completing when the service state changed
            try {
                // If the sleep is cut short, the exception is only logged, and completion still
                // follows.
                Thread.sleep(10000)
            } catch (e: Exception) {
                timber.log.Timber.Forest.d(e)
            }
        }
        e.onComplete()
    }
}
