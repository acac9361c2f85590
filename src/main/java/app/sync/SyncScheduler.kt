package app.sync

import android.content.Context
import app.di3.AppContext
import com.evsanor.pressreader.android.core.ixnotor.manager.DQSyncWorker
import g6.f_2
import g6.g_2
import g6.m_2
import g6.r_2
import h6.k_2
import java.util.Collections
import java.util.concurrent.TimeUnit
import p6.p_2

object SyncScheduler {

    fun schedule(context: Context) {
        val workManager = k_2.a(context)
        val prefs = AppContext.instance().settings()
        val ixnoTor = prefs.preferences.getBoolean("auto_delivery", false)
        val tag = "sync_work"
        // auto_delivery defaults to false, in which case work tagged sync_work is cancelled
        // instead of scheduled.
        if (ixnoTor) {
            val observerTask = q6.n_2(workManager)
            (workManager.d as s6.b_2).a(observerTask)
            val listenerTask = q6.b_2(workManager)
            (workManager.d as s6.b_2).a(listenerTask)

            val netConstr = g6.n_2.NOT_REQUIRED
            val triggers = g6.d_2()
            val wifiConstr = g6.n_2.CONNECTED
            // Some fields are assigned twice and the later values win: the network must be
            // CONNECTED, and no other flag is required.
            val defaultConstr = g6.c_2(0).apply {
                a = g6.n_2.NOT_REQUIRED
                f = -1L
                g = -1L
                g6.d_2()
                b = false
                c = false
                a = wifiConstr
                d = false
                e = false
                h = triggers
                f = -1L
                g = -1L
            }
            val constraints = defaultConstr
            val unit = TimeUnit.HOURS
            val workerClass = DQSyncWorker::class.java
            val builder = r_2.a_2(workerClass)
            val workSpec = builder.b
            // One hour, used both as interval and as flex, clamped to the allowed minimums
            var flexMillis = unit.toMillis(1L)
            // 900000 ms is 15 minutes, the smallest interval allowed; it is kept only if the
            // requested hour is smaller.
            var intervalMillis = 900000L
            val logTag = p_2.s
            if (flexMillis < 900000L) {
                m_2.c().f(logTag, "Interval duration lesser than minimum allowed value; Changed to 900000")
                flexMillis = 900000L
            }
            // The requested 3600000 ms passes this check, so interval and flex both end up as
            // 3600000.
            if (flexMillis < 900000L) {
                m_2.c().f(logTag, "Interval duration lesser than minimum allowed value; Changed to 900000")
            } else {
                intervalMillis = flexMillis
            }
            // Flex has a floor of 300000 ms (5 minutes) and may not exceed the interval.
            if (flexMillis < 300000L) {
                m_2.c().f(logTag, "Flex duration lesser than minimum allowed value; Changed to 300000")
                flexMillis = 300000L
            }
            if (flexMillis > intervalMillis) {
                m_2.c().f(logTag, "Flex duration greater than interval duration; Changed to $intervalMillis")
                flexMillis = intervalMillis
            }
            workSpec.h = intervalMillis
            workSpec.i = flexMillis
            builder.b.j = constraints
            val workRequest = builder.a() as r_2
            // REPLACE maps to the REPLACE policy, so a reschedule replaces pending work rather
            // than keeping it.
            val policy = f_2.REPLACE
            val workRequests = Collections.singletonList(workRequest)
            val g: g_2 = if (policy == f_2.KEEP) {
                g_2.KEEP
            } else {
                g_2.REPLACE
            }
            // Enqueues the single request as unique work under the sync_work name.
            h6.g_2(workManager, tag, g, workRequests).a()
        } else {
            val cancelTask = q6.c_2(workManager, tag, true)
            (workManager.d as s6.b_2).a(cancelTask)
        }
    }
}
