package jsbridge

import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface
import com.squareup.moshi.Moshi
import io.jalbetix.androidsdk.relay.WireValue
import io.jalbetix.androidsdk.relay.WireValueJsonAdapter
import io.jalbetix.androidsdk.relay.WireValueTypeAdapter
import io.jalbetix.androidsdk.webview.WebView
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import wire.WireValueType
import java.lang.ref.WeakReference
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/**
 * Carries calls between native code and the JS runtime in [webView]. A request goes to the page's
 * `JalbeTix_Core_WebviewRelay_exports.postMessage` as JSON ({id, type, proxy, path, argumentList});
 * the page answers through the `JalbeTix_Core_WebviewRelay_imports` interface with a [WireValue]
 * carrying the same id, and calls native listeners with their handler id and a JSON argument list.
 */
class WebViewRelay(val webView: WebView) {
    private val wireAdapter = WireValueJsonAdapter(Moshi.Builder().add(WireValueTypeAdapter()).build())
    private val pending = ConcurrentHashMap<String, CompletableDeferred<WireValue>>()
    private val handlers = ConcurrentHashMap<String, Function<*>>()
    private val mainHandler = Handler(Looper.getMainLooper())

    init {
        webView.addJavascriptInterface(this, "JalbeTix_Core_WebviewRelay_imports")
    }

    /** Sends one request and suspends until the page replies; a THROW reply is thrown here. */
    suspend fun request(type: String, proxy: String?, path: List<String>, args: Array<out Any?>): Any? {
        val id = UUID.randomUUID().toString()
        val message = JSONObject()
            .put("id", id)
            .put("type", type)
            .put("proxy", proxy ?: JSONObject.NULL)
            .put("path", JSONArray(path))
            .put("argumentList", JSONArray(args.map { toWire(it) }))
        val reply = CompletableDeferred<WireValue>()
        pending[id] = reply
        return try {
            withContext(Dispatchers.Main) {
                webView.evaluateJavascript(
                    "window.JalbeTix_Core_WebviewRelay_exports.postMessage(${JSONObject.quote(message.toString())})",
                    null
                )
            }
            fromWire(reply.await())
        } finally {
            pending.remove(id)
        }
    }

    /** Registers [listener] under a new handler id, handed to JS as a HANDLER value. */
    fun register(listener: Function<*>): WireValue {
        val handlerId = UUID.randomUUID().toString()
        handlers[handlerId] = listener
        return WireValue(type = WireValueType.HANDLER, value = handlerId)
    }

    @JavascriptInterface
    fun reply(json: String) {
        val value = wireAdapter.fromJson(json) ?: return
        pending.remove(value.id)?.complete(value)
    }

    /** Calls the native listener [handlerId] on the main thread with the JSON array [argsJson]. */
    @JavascriptInterface
    fun call(handlerId: String, argsJson: String) {
        val listener = handlers[handlerId] ?: return
        val array = JSONArray(argsJson)
        val args = List(array.length()) { i -> array.opt(i).takeIf { it != JSONObject.NULL } }
        mainHandler.post {
            @Suppress("UNCHECKED_CAST")
            when (listener) {
                is Function0<*> -> listener()
                is Function1<*, *> -> (listener as (Any?) -> Any?)(args.getOrNull(0))
                is Function2<*, *, *> -> (listener as (Any?, Any?) -> Any?)(
                    args.getOrNull(0),
                    (args.getOrNull(1) as? Number)?.toDouble() ?: args.getOrNull(1)
                )
            }
        }
    }

    private fun toWire(arg: Any?): JSONObject {
        val wire = when (arg) {
            is WireValue -> arg
            is JsNavigator -> WireValue(type = WireValueType.PROXY, value = arg.proxyId)
            else -> WireValue(type = WireValueType.RAW, value = arg)
        }
        return JSONObject(wireAdapter.toJson(wire))
    }

    private fun fromWire(value: WireValue): Any? = when (value.type) {
        WireValueType.RAW -> value.value
        WireValueType.PROXY -> JsNavigator(WeakReference(this), value.value?.toString())
        WireValueType.THROW -> throw Exception(value.value?.toString() ?: value.name)
        WireValueType.HANDLER -> handlers[value.value?.toString()]
    }
}
