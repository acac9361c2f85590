/*
 * Casts its argument to Resource and returns that resource's toResult.
 */
package app.ui2

import app.account.Resource
import app.account.toResult

object ToResultLambda : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? = (value as Resource<Any?>).toResult()
}
