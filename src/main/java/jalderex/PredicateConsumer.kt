package jalderex

import rxfunctions.Consumer2
import rxfunctions.Predicate2

class PredicateConsumer(private val function: (Any?) -> Any?) : Consumer2<Any?>, Predicate2<Any?> {

    override fun accept(o: Any?) {
        function(o)
    }

    override fun test(o: Any?): Boolean {
        // test throws unless the function returns a non-null Boolean.
        return function(o) as Boolean
    }
}
