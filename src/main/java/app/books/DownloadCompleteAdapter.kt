/*
 * As an RxJava Consumer it passes each value to target as a one-argument function. As a Task
 * listener it completes the bind request's taskCompletionSource with null whatever the task's
 * outcome.
 */
package app.books

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

class DownloadCompleteAdapter(@JvmField val target: Any) : io.reactivex.functions.Consumer<Any?>, OnCompleteListener<Any?> {
    override fun accept(p0: Any?) {
        val fnTyped = target as Function1<Any?, Any?>
        fnTyped.invoke(p0)
    }

    override fun onComplete(p0: Task<Any?>) {
        (target as com.google.firebase.messaging.WithinAppServiceConnection.BindRequest).taskCompletionSource.trySetResult(null)
    }
}
