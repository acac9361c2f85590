package app.flow

import android.util.SparseArray
import app.catalog3.ApiRequest
import app.xml.XmlNode
import com.evsanor.pressreader.android.core.Service
import io.reactivex.Single
import registration.RegistrationField
import user.account.RegistrationXmlParser
import user.account.XmlNodeParser
import java.io.ByteArrayInputStream
import java.io.InputStreamReader

/**
 * The user's registration fields (name, e-mail, country and the like, keyed by the id of the view
 * that shows each) as the content server keeps them for a service's account, read from the
 * account status of its "get-subscription-status" answer. Answers are kept per service.
 */
open class UserProfileRepository {

    /** Reads the fields out of the account answer. */
    val fieldOptions: XmlNodeParser = RegistrationXmlParser()

    private val cache = HashMap<Long, SparseArray<RegistrationField>>()

    /**
     * The fields of [service]'s account, read with [parser]. With [useCache] a kept answer is
     * given without asking the server; with [store] a new answer is kept for later calls.
     */
    @Suppress("UNCHECKED_CAST")
    fun loadRegistrationFields(
        service: Service,
        useCache: Boolean,
        store: Boolean,
        parser: XmlNodeParser
    ): Single<SparseArray<RegistrationField>> = Single.fromCallable {
        val kept = if (useCache) synchronized(cache) { cache[service.id] } else null
        kept ?: run {
            val request = ApiRequest("get-subscription-status", false)
            request.cacheable = false
            request.execute(service, null)
            val document = XmlNode()
            document.parse(InputStreamReader(ByteArrayInputStream(request.responseBytes), Charsets.UTF_8))
            val response = document.child("response") ?: XmlNode("response")
            val fields = parser.parse(response) as SparseArray<RegistrationField>
            if (store) {
                synchronized(cache) { cache[service.id] = fields }
            }
            fields
        }
    }
}
