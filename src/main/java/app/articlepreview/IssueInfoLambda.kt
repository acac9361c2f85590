/*
 * One function object that does one of two jobs, chosen by caseIndex, with payload cast to the
 * type that case needs.
 */
package app.articlepreview

import app.account.Resource
import com.google.gson.JsonElement
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.net.ApiRequest
import publications.hub.PublicationsHubViewModel

/*
 * Case 0 builds the issue info request from the "issue" field; any other case rebuilds the hub sections.
 */
class IssueInfoLambda(val caseIndex:Int, val payload:Any) : (Any?) -> Any? {
    override fun invoke(first: Any?): Any? {
        when(caseIndex) {
            0 ->{
                    val issueInfo = (first as JsonElement).asJsonObject
                    // Throws if the "issue" field is missing, because get returns null and
                    // asString is then called on it.
                    val issueId = issueInfo.get("issue").asString
                    // In case 0 the payload must be a Service.
                    val service = payload as Service

                    val request = ApiRequest(service, "IssueInfo/GetIssueInfo/")
                    request.addQueryParameter("issue", issueId)

                    // Returns the result of request.get() as it is.
                    return request.get()
            }
            else -> {
                // Throws ClassCastException unless the argument is a Resource; this branch always
                // returns Unit.
                first as Resource<*>
                (payload as PublicationsHubViewModel).buildSections()
                return Unit
            }
        }
    }
}
