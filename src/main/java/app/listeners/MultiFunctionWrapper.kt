/*
 * Serves as an RxJava Consumer, Function or BiFunction, depending on how it is plugged in. As a
 * Consumer or Function, target must be a Kotlin one-argument function. As a BiFunction, target
 * must be a CatalogManager. So each instance fits only the roles its target type allows.
 */
package app.listeners

import app.articles2.CatalogManager
import results.ItemResult
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

@Suppress("UNCHECKED_CAST")
class MultiFunctionWrapper(val kind:Int,val target:Any) : Consumer<Any?>,
    Function<Any?, Any?>,
    BiFunction<Any?, Any?, Any?> {

    /**
     * Each kind calls the target with the value and drops the result.
     */
    override fun accept(value: Any?) {

        when(kind) {
            0-> {
                (target as Function1<Any?,Any?>).invoke(value)
            }
            1-> {
                (target as Function1<Any?,Any?>).invoke(value)
            }
            else->
            {
                (target as Function1<Any?,Any?>).invoke(value)
            }
        }
    }

    /**
     * Kind 3 treats the result as Boolean?, and every other kind as ItemResult?. A result of any
     * other type throws a ClassCastException.
     */
    override fun apply(value: Any?): Any? {
      return  when(kind) {
            3-> {
                 (target as Function1<Any?,Any?>).invoke(value) as Boolean?
            }
            else->
            {
                 (target as Function1<Any?,Any?>).invoke(value) as ItemResult?
            }
        }
    }

    // Hands the second list to the catalog and passes the first one through
    override fun apply(obj1: Any?, obj2: Any?): Any? {
        (target as CatalogManager).updateIssues(obj2 as List<Nothing>)
        // updateIssues has already run by this point, so the catalog is updated even if obj1 is
        // not a List.
        return obj1 as List<*>?
    }
}
