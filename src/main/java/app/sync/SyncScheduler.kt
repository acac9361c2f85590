package app.sync

import android.content.Context
import app.di3.AppContext
import com.evsanor.pressreader.android.core.ixnotor.manager.DQSyncWorker
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import java.util.concurrent.TimeUnit

object SyncScheduler {

    fun schedule(context: Context) {
        val workManager = WorkManager.getInstance(context)
        val prefs = AppContext.instance().settings()
        val ixnoTor = prefs.preferences.getBoolean("auto_delivery", false)
        val tag = "sync_work"
        // auto_delivery defaults to false, in which case work tagged sync_work is cancelled
        // instead of scheduled.
        if (ixnoTor) {
            workManager.pruneWork()
            workManager.cancelUniqueWork(tag)

            // The network must be CONNECTED, and no other flag is required.
            val defaultConstr = Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()
            val constraints = defaultConstr
            val unit = TimeUnit.HOURS
            val workerClass = DQSyncWorker::class.java
            // One hour, used both as interval and as flex; the builder clamps them to the allowed
            // minimums (15 minutes interval, 5 minutes flex).
            val workRequest = PeriodicWorkRequest.Builder(workerClass, 1L, unit).setConstraints(constraints).build()
            // REPLACE maps to the REPLACE policy, so a reschedule replaces pending work rather
            // than keeping it.
            val policy = ExistingPeriodicWorkPolicy.REPLACE
            // Enqueues the single request as unique work under the sync_work name.
            workManager.enqueueUniquePeriodicWork(tag, policy, workRequest)
        } else {
            workManager.cancelUniqueWork(tag)
        }
    }
}
