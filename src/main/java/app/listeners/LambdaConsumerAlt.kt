/*
 * Feeds each item from an RxJava stream into a one-argument function given directly.
 */
package app.listeners

import io.reactivex.functions.Consumer

class LambdaConsumerAlt(val kind:Int, val handler:Function1<Any?,Any?>) : Consumer<Any?> {

    /**
     * Each branch hands the item to the handler and ignores its result.
     */
    override fun accept(target: Any?) {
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
