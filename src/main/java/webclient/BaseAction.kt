package webclient

import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import io.jalbetix.androidsdk.webview.WebView as ReaderWebView
import java.io.ByteArrayInputStream

/**
 * The reader webview's client: tells [actions]' listeners when a page has loaded and serves
 * module:// sources from [ReaderWebView.cache].
 */
open class BaseAction : android.webkit.WebViewClient() {
    class Actions {
        val listeners: MutableList<() -> Unit> = ArrayList()
    }

    val actions = Actions()

    override fun onPageFinished(view: WebView, url: String?) {
        super.onPageFinished(view, url)
        // A copy is iterated, so a listener may add or remove listeners during the call.
        for (listener in ArrayList(actions.listeners)) listener()
    }

    override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? {
        val url = request.url
        if (url.scheme != "module") return super.shouldInterceptRequest(view, request)
        // A missing host becomes the empty key, and a miss at either level gets a 404 text
        // response with no body.
        val entry = ReaderWebView.cache[url.host ?: ""]?.get(url.toString())
            ?: return WebResourceResponse("text/plain", "utf-8", 404, "Not Found", null, null)
        return WebResourceResponse(entry.mimeType, "utf-8", ByteArrayInputStream(entry.data))
    }
}
