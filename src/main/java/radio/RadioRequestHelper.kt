package radio

import app.api.IssueRequest
import app.catalog3.ApiRequest
import app.xml.XmlNode
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.ServiceManager
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.io.ByteArrayInputStream
import java.io.IOException
import java.io.InputStreamReader
import request.DqRequest
import request.DqResponse
import request.Error
import request.Success

/**
 * Sends the content server's XML commands (such as "get-newspaper-radio" or "get-issues") and
 * reads the answer into an element tree.
 */
class RadioRequestHelper(private val serviceManager: ServiceManager) {

    /** A failure does not end the Single in error: it is handed on as [Error]. */
    fun execute(request: DqRequest): Single<DqResponse> = Single.fromCallable {
        try {
            val response = send(request.connectionInfo ?: serviceManager.getCurrentService(), request.command, request.params, true)
                ?: throw IOException("No response to " + request.command)
            DqResponse(Success(response))
        } catch (e: Exception) {
            DqResponse(Error(e))
        }
    }.subscribeOn(Schedulers.io())

    companion object {

        /**
         * Sends [request] for its service among [remote]'s, without caches, when subscribed; the
         * Single gives the answer's response element. An unknown service fails with IOException.
         */
        @JvmStatic
        fun execute(remote: ServiceManager, request: IssueRequest): Single<XmlNode> = Single.fromCallable {
            val service = remote.getService(request.endpoint)
                ?: throw IOException("No service named ${request.endpoint}")
            send(service, request.command, request.body, false) ?: XmlNode("response")
        }

        /** Posts [command] with [body] to [service] and gives the answer's response element. */
        private fun send(service: Service?, command: String, body: String, cacheable: Boolean): XmlNode? {
            val apiRequest = ApiRequest(command, false)
            apiRequest.body = body
            apiRequest.cacheable = cacheable
            apiRequest.execute(service, null)
            val document = XmlNode()
            document.parse(InputStreamReader(ByteArrayInputStream(apiRequest.responseBytes), Charsets.UTF_8))
            return document.child("response")
        }
    }
}
