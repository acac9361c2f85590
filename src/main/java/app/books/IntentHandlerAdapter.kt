/*
 * As an RxJava Consumer it passes each value to target as a one-argument function. As a Task
 * listener it casts target to Intent and hands it to completeWakefulIntent, whatever the task's
 * result.
 */
package app.books

import android.content.Intent
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

class IntentHandlerAdapter(@JvmField val target: Any) : io.reactivex.functions.Consumer<Any?>, OnCompleteListener<Any?> {
    override fun accept(p0: Any?) {
        val fnTyped = target as Function1<Any?, Any?>
        fnTyped.invoke(p0)
    }

    override fun onComplete(p0: Task<Any?>) {
        com.google.firebase.messaging.WakeLockHolder.completeWakefulIntent(target as Intent)
    }
}
