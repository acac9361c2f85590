package app.account

import java.util.Objects
import ob.a_2
import ob.g_2
import ob.h_2
import xu.e_2
import xu.i_2

// Invokes the target as a Consumer or Function, or forwards a task's outcome to it as a completion source
@Suppress("UNCHECKED_CAST")
class TaskAdapter(
    private val target: Any
) : e_2<Any?>, i_2<Any?, Boolean>, a_2<Any?, Any?> {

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
     * On n() the value goes to d; otherwise i() must be non-null or requireNonNull throws.
     */
    override fun b(task: g_2<Any?>): Any? {
        val source = target as h_2<Any?>
        if (task.n()) {
            source.d(task.j())
        } else {
            val exception = task.i()
            Objects.requireNonNull(exception)
            source.c(exception)
        }
        // The return value is always null.
        return null
    }

}
