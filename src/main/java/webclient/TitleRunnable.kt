package webclient

import android.webkit.ValueCallback
import android.webkit.WebView

/** Runs a title script in the webview (posted to the main looper). */
class TitleRunnable(
    private val webView: WebView,
    private val script: String,
    private val callback: ValueCallback<String>?,
) : Runnable {
    override fun run() {
        webView.evaluateJavascript(script, callback)
    }
}
