/*
 * Feeds each item from an RxJava stream into a wrapped Kotlin one-argument lambda.
 */
package app.listeners

import kotlin.jvm.internal.Lambda
import io.reactivex.functions.Consumer

class LambdaConsumer(lambda: Lambda<*>, val kind:Int) : Consumer<Any?> {

    /**
     * The cast to Function1 is checked when the object is built, so a lambda without that
     * interface fails there. The argument types are not checked.
     */
    @Suppress("UNCHECKED_CAST")
    val handler = lambda as Function1<Any?,Any?>

    override fun accept(target: Any?) {
        // Each branch passes the item to the handler and drops the value it returns.
        when(kind){
            0-> {
                handler.invoke(target)
            }
            else->
            {
                handler.invoke(target)
            }
        }
    }

}
