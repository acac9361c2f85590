package app.catalog3

import android.net.Uri
import android.sax.Element
import android.sax.RootElement
import android.util.Xml
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.net.exception.DeviceLimitException
import com.evsanor.pressreader.android.core.net.exception.ResponseException
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.w3c.dom.Document
import org.xml.sax.InputSource
import java.io.ByteArrayInputStream
import java.io.File
import java.io.IOException
import java.util.Collections
import java.util.concurrent.TimeUnit
import javax.xml.parsers.DocumentBuilderFactory

/**
 * A command of the content server's XML service. The request is posted to
 * `<server>/<command>` as
 * `<nd><request command="..." activation-id="..." token="...">body</request></nd>`; the server answers
 * `<nd><response>...</response></nd>`, with `<error code="...">text</error>` in place of the response
 * when the command fails and any number of `<message type="...">text</message>` for the user.
 * Listeners set on [root] read the response while it is parsed; [response] keeps it afterwards.
 */
class ApiRequest(
    @JvmField val command: String,
    /** Whether the answer carries licence data, which no cache may keep. */
    @JvmField var secure: Boolean,
) {
    private val document = RootElement("nd")

    /** The response element; listeners set on it and its children see the response. */
    @JvmField
    val root: Element = document.getChild("response")

    /** The XML put into the request element. */
    @JvmField
    var body: String = ""

    /** False asks the server and the caches between for a fresh answer. */
    @JvmField
    var cacheable = true

    /** False asks the server to answer without compression. */
    @JvmField
    var compressed = true

    /** False sends the command as a plain GET of its address, without the request envelope. */
    @JvmField
    var usePost = true

    /** False leaves the activation id and the token out of the request. */
    @JvmField
    var sendCredentials = true

    /** A listing answer: how many items the server holds in all (see IntEndListener). */
    @JvmField
    var total = 0

    /** A listing answer: where the next page starts; null when there is none. */
    @JvmField
    var cursor: String? = null

    /** A listing answer: the items read so far; ResetStartListener empties it for each answer. */
    @JvmField
    val items: MutableList<Any> = ArrayList()

    /** The response of the last execute. */
    lateinit var response: Node
        private set

    /** The whole answer of the last execute, as the server sent it. */
    var responseBytes: ByteArray = ByteArray(0)
        private set

    /**
     * Sends the command for [service] (or, without one, to [serverUrl] with [token]) and parses
     * the answer. Connection failures throw IOException, an error answer ResponseException.
     */
    @JvmOverloads
    fun execute(service: Service?, token: String?, connectTimeoutMs: Int = 15000, readTimeoutMs: Int = 30000) {
        val base = service?.baseUrl?.takeIf { it.isNotEmpty() } ?: serverUrl
        val envelope = StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><nd><request command=\"")
            .append(escapeXml(command)).append('"')
        val activationId = if (sendCredentials) service?.getActivationId() else null
        if (!activationId.isNullOrEmpty()) {
            envelope.append(" activation-id=\"").append(escapeXml(activationId)).append('"')
        }
        if (sendCredentials && !token.isNullOrEmpty()) {
            envelope.append(" token=\"").append(escapeXml(token)).append('"')
        }
        envelope.append('>').append(body).append("</request></nd>")

        val request = Request.Builder()
            .url(Uri.parse(base).buildUpon().appendEncodedPath(command).build().toString())
            .apply { if (usePost) post(envelope.toString().toRequestBody(XML)) else get() }
            .apply {
                if (secure) header("Cache-Control", "no-store")
                else if (!cacheable) header("Cache-Control", "no-cache")
                if (!compressed) header("Accept-Encoding", "identity")
            }
            .build()
        val call = client.newBuilder()
            .connectTimeout(connectTimeoutMs.toLong(), TimeUnit.MILLISECONDS)
            .readTimeout(readTimeoutMs.toLong(), TimeUnit.MILLISECONDS)
            .build()
            .newCall(request)
        val bytes = call.execute().use { reply ->
            if (!reply.isSuccessful) {
                throw ResponseException(reply.code, reply.message)
            }
            reply.body?.bytes() ?: ByteArray(0)
        }
        parse(bytes)
    }

    private fun parse(bytes: ByteArray) {
        responseBytes = bytes
        val dom: Document = try {
            DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(InputSource(ByteArrayInputStream(bytes)))
        } catch (e: Exception) {
            throw IOException("Unreadable response to $command", e)
        }
        val nd = dom.documentElement
        val children = nd.childNodes
        for (i in 0 until children.length) {
            val child = children.item(i) as? org.w3c.dom.Element ?: continue
            when (child.tagName) {
                "message" -> synchronized(pendingMessages) {
                    pendingMessages.add(Message(Message.Type.from(child.getAttribute("type")), child.textContent))
                }
                "error" -> {
                    val code = child.getAttribute("code").toIntOrNull() ?: 0
                    if (code == DeviceLimitException.CODE) throw DeviceLimitException(child.textContent)
                    throw ResponseException(code, child.textContent)
                }
            }
        }
        response = Node(Node.firstChild(nd, "response"))
        Xml.parse(ByteArrayInputStream(bytes), Xml.Encoding.UTF_8, document.contentHandler)
    }

    /** An element of a response: [child] finds a child element, [value] is its text. */
    class Node(private val element: org.w3c.dom.Element?) {
        val value: String
            get() = element?.textContent ?: ""

        /** The first child element of this name; a missing one reads as empty. */
        fun child(name: String): Node = Node(firstChild(element, name))

        companion object {
            fun firstChild(parent: org.w3c.dom.Element?, name: String): org.w3c.dom.Element? {
                val nodes = parent?.childNodes ?: return null
                for (i in 0 until nodes.length) {
                    val node = nodes.item(i)
                    if (node is org.w3c.dom.Element && node.tagName == name) return node
                }
                return null
            }
        }
    }

    /** A message the server sends for the user along with an answer. */
    class Message(val type: Type, val text: String) {
        enum class Type {
            Alert, Info;

            companion object {
                fun from(name: String?): Type = entries.firstOrNull { it.name.equals(name, true) } ?: Info
            }
        }
    }

    /** A named item of a listing answer (see ItemStartListener and ItemEndListener). */
    class Entry {
        var name: String? = null

        @JvmField
        var value: String? = null
    }

    companion object {
        /** The named items read from listing answers; lock it to use it. */
        @JvmField
        val entries: MutableList<Entry> = ArrayList()

        private val XML = "text/xml; charset=utf-8".toMediaType()

        private val client = OkHttpClient()

        /**
         * Reads the XML document at [url] (an issue's activation address) into [handler]. The query's
         * values are sent percent-encoded: the activation's optional parameters hold '|', which a URI
         * may not carry as is.
         */
        @JvmStatic
        fun parse(url: String, handler: org.xml.sax.ContentHandler) {
            val address = url.toHttpUrl()
            val encoded = address.newBuilder().query(null)
            for (i in 0 until address.querySize) {
                encoded.addQueryParameter(address.queryParameterName(i), address.queryParameterValue(i))
            }
            val bytes = client.newCall(Request.Builder().url(encoded.build()).build()).execute().use { reply ->
                if (!reply.isSuccessful) {
                    throw ResponseException(reply.code, reply.message)
                }
                reply.body?.bytes() ?: ByteArray(0)
            }
            Xml.parse(ByteArrayInputStream(bytes), Xml.Encoding.UTF_8, handler)
        }

        /** Where commands go that name no service: the content server this app is set up for. */
        @JvmField
        var serverUrl: String = System.getProperty("app.server.url") ?: "http://localhost:8080"

        /** Messages from the server that the screens have not shown yet; lock it to use it. */
        @JvmField
        val pendingMessages: MutableList<Message> = Collections.synchronizedList(ArrayList())

        /** Services answered by the same server share this key. */
        @JvmStatic
        fun getServiceKey(service: Service): String {
            val base = service.baseUrl ?: return ""
            val uri = Uri.parse(base)
            return (uri.host ?: base) + (if (uri.port > 0) ":" + uri.port else "")
        }

        /**
         * Saves the file at [url], relative to the server of [service] unless absolute, to [file].
         * Gives false when the download fails.
         */
        @JvmStatic
        fun download(service: Service?, file: File, url: String): Boolean {
            val absolute = Uri.parse(url).scheme != null
            val base = service?.baseUrl?.takeIf { it.isNotEmpty() } ?: serverUrl
            val address = if (absolute) url else Uri.parse(base).buildUpon().appendEncodedPath(url.trimStart('/')).build().toString()
            return try {
                client.newCall(Request.Builder().url(address).build()).execute().use { reply ->
                    val source = reply.body
                    if (!reply.isSuccessful || source == null) return false
                    file.parentFile?.mkdirs()
                    file.outputStream().use { out -> source.byteStream().copyTo(out) }
                    true
                }
            } catch (e: IOException) {
                false
            }
        }

        @JvmStatic
        fun escapeXml(text: String): String = text
            .replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")
    }
}
