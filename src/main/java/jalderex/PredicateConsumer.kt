/*
 * Lets one function serve as both an Rx Consumer and a Predicate; test throws unless the function
 * returns a Boolean.
 */
package jalderex

import io.reactivex.functions.Consumer
import io.reactivex.functions.Predicate

class PredicateConsumer(private val function: (Any?) -> Any?) : Consumer<Any?>, Predicate<Any?> {

    override fun accept(o: Any?) {
        function(o)
    }

    override fun test(o: Any?): Boolean {
        return function(o) as Boolean
    }
}
