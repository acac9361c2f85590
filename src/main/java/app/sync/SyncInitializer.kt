/*
 * Schedules the periodic sync once at start-up and again on every IxnoTorEvent posted to the event
 * bus. The subscription result is not kept, hence the CheckResult suppression.
 */
package app.sync

import android.annotation.SuppressLint
import android.content.Context
import bus.EventBus
import app.events2.IxnoTorEvent as ArticleLink

object SyncInitializer {

    @SuppressLint("CheckResult")
    fun initialize(context: Context) {
        SyncScheduler.schedule(context)
        EventBus.instance
            .listen(ArticleLink::class.java)
            .subscribe { _: ArticleLink ->
                SyncScheduler.schedule(context)
            }
    }
}
