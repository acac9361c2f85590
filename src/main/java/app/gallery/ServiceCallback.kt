/*
 * One callback type serving two roles chosen by its target: an RxJava consumer that makes a
 * NewspaperView refresh on page events, and a Play Services task listener that passes a non-empty
 * token to PushService. The target must match the role that is used.
 */
package app.gallery

import com.evsanor.pressreader.android.NewspaperView
import events.PageEvent
import push.PushService

class ServiceCallback(
    val target: Any
) : io.reactivex.functions.Consumer<Any?>, com.google.android.gms.tasks.OnCompleteListener<Any?> {
    override fun accept(value: Any?) {
        // A value that is not a PageEvent throws here, and the event itself is not passed on.
        val item: PageEvent = value as PageEvent
        val id = NewspaperView.pendingArticleId
        (target as NewspaperView).observePageUpdates()
    }

    override fun onComplete(result: com.google.android.gms.tasks.Task<Any?>) {
        val service = target as PushService
        // Only a result where isSuccessful() is true and whose text is non-empty reaches
        // updateUninstallToken.
        if (result.isSuccessful()) {
            val string = result.getResult() as CharSequence?
            if (string?.isNotEmpty() == true) {
                // The result is cast to String here, so any other CharSequence type would throw.
                service.updateUninstallToken(result.getResult() as String)
            }
        }
    }
}
