/*
 * Routes each consumed value by kind. Kind 0 posts it as a Resource to LiveData via postValue, so
 * it may arrive from any thread. Any other kind hands it to a callback function.
 */
package app.articledetails

import app.account.Resource

class ConsumerAdapter(private val kind: Int, private val target: Any) : io.reactivex.functions.Consumer<Any?> {

    override fun accept(value: Any?) {
        when (this.kind) {
            0 -> (this.target as androidx.lifecycle.MutableLiveData<Resource<*>>).postValue(value as Resource<*>)
            else -> {
                val callback = this.target as (Any?) -> Any?
                callback(value)
            }
        }
    }
}
