/*
 * Plays two roles depending on the call. The two-argument apply forwards to source as a Function2.
 * The one-argument apply fills a CommentsData from a JSON object, using source as the Service.
 */
package app.catalog3

import comments.CommentsData
import com.google.gson.JsonElement
import com.evsanor.pressreader.android.core.Service

class ServiceResponseMapper(val source: Any) : io.reactivex.functions.Function<Any, Any>, io.reactivex.functions.BiFunction<Any, Any, Any> {
    override fun apply(t1: Any, t2: Any): Any {
        val func = (source as Function2<Any, Any, Any>)
        return func(t1, t2)
    }

    override fun apply(t1: Any): Any {
        val result = (t1 as JsonElement)

        val resource = CommentsData()
        resource.populate(source as Service, result.asJsonObject)
        return resource
    }
}
