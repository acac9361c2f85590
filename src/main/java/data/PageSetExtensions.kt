package data

import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.net.ApiRequest
import com.google.gson.JsonElement
import io.reactivex.Single

/**
 * Loads for page sets what the catalog does not hold.
 */
object PageSetExtensions {

    /**
     * The information of the issue a page set's pages come from (its publication's title and
     * whether older issues can be opened).
     */
    @JvmStatic
    fun loadPageSet(service: Service?, issueId: String?): Single<JsonElement> {
        val request = ApiRequest(service, "IssueInfo/GetIssueInfo/")
        request.addQueryParameter("issue", issueId)
        return request.get()
    }
}
