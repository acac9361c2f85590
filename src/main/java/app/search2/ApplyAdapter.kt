/*
 * Wraps a target as an Rx Function and Consumer; accept always calls target as a function, while
 * apply's behaviour depends on mode.
 */
package app.search2

import com.google.gson.JsonElement
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.net.ApiRequest

class ApplyAdapter<T, R>(val mode: Int, val target: Any) : io.reactivex.functions.Function<T, R>, io.reactivex.functions.Consumer<T> {
    override fun accept(t: T) {
        (target as (T) -> Any?).invoke(t)
    }

    override fun apply(t: T): R {
        when (mode) {
            0 -> return (target as (T) -> Any?).invoke(t) as io.reactivex.SingleSource<*> as R
            else -> {
                // Modes other than 0 need a JSON object with an "issue" string and a Service
                // target, and return the executed request's result.
                val issueId = (t as JsonElement).asJsonObject["issue"].asString
                val request = ApiRequest(target as Service, "IssueInfo/GetIssueInfo/")
                request.addQueryParameter("issue", issueId)
                return request.execute() as R
            }
        }
    }
}
