package jsbridge

import java.lang.ref.WeakReference

/**
 * Handle to an object of the JS runtime (the root object when [proxyId] is null). Its members are
 * reached by path: `navigator("a", "b")` is the function `a.b` of that object.
 */
class JsNavigator(private val relay: WeakReference<WebViewRelay>, val proxyId: String?) {

    operator fun invoke(vararg path: String): JsFunction = JsFunction(this, path.toList())

    fun getFunction(name: String): JsFunction = invoke(name)

    /** A function of the JS object; calls suspend until the JS side answers. */
    class JsFunction(private val target: JsNavigator, private val path: List<String>) {

        suspend operator fun invoke(vararg args: Any?): Any? = call(args)

        @JvmName("callWith")
        suspend fun call(vararg args: Any?): Any? = call(args as Array<out Any?>)

        /** Calls the function with [args] as its argument list. */
        suspend fun call(args: Array<out Any?>): Any? =
            target.relay().request("APPLY", target.proxyId, path, args)

        /** Subscribes [listener] to the JS event this member stands for. */
        suspend fun addListener(listener: Function<*>) {
            val relay = target.relay()
            relay.request("APPLY", target.proxyId, path + "addListener", arrayOf(relay.register(listener)))
        }
    }

    private fun relay(): WebViewRelay =
        relay.get() ?: throw IllegalStateException("The webview relay is gone")
}
