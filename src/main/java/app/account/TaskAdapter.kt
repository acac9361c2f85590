package app.account

import java.util.Objects
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

// Invokes the target as a Consumer or Function, or forwards a task's outcome to it as a completion source
@Suppress("UNCHECKED_CAST")
class TaskAdapter(
    private val target: Any
) : Consumer<Any?>, Function<Any?, Boolean>, Continuation<Any?, Any?> {

    /**
     * Target type is unchecked; a target that is not a function fails here.
     */
    override fun accept(t: Any?) {
        (target as (Any?) -> Unit).invoke(t)
    }

    override fun apply(t: Any?): Boolean {
        return (target as (Any?) -> Boolean).invoke(t)
    }

    /**
     * On isSuccessful() the value goes to setResult; otherwise getException() must be non-null or requireNonNull throws.
     */
    override fun then(task: Task<Any?>): Any? {
        val source = target as TaskCompletionSource<Any?>
        if (task.isSuccessful()) {
            source.setResult(task.getResult())
        } else {
            val exception = task.getException()
            Objects.requireNonNull(exception)
            source.setException(exception!!)
        }
        // The return value is always null.
        return null
    }

}
