/*
 * An Android WebView with JavaScript enabled and a BaseAction client, which loads a page made of a
 * fixed HTML template plus one script tag per module. loadWithModules registers a load listener,
 * clears the cache and history, and loads the page. When the listener fires it resets the title
 * and runs a script that launches the module store for this view's id and forwards orientation,
 * battery and location updates to window.Android.broadcast. Title changes are posted to the main
 * looper as a TitleRunnable.
 */
package io.jalbetix.androidsdk.webview

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.view.ActionMode
import cache.Cache
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import modules.WebModule
import org.json.JSONObject
import webclient.BaseAction
import webclient.HtmlTemplate
import webclient.SelectionActionMode
import webclient.TitleRunnable

@SuppressLint("ViewConstructor", "SetJavaScriptEnabled", "ClickableViewAccessibility")
class WebView(

  context: Context,

  private val webViewClient: BaseAction

) : android.webkit.WebView(context) {

  companion object {

    @JvmField
    val cache: HashMap<String, HashMap<String, Cache.CacheEntry>> = HashMap()

  }

  /** Makes the reader webview with its module-serving client. */
  object Factory {
    fun makeWebView(context: Context): WebView = WebView(context, BaseAction())
  }

  private var tapGestureListener: ((Float, Float) -> Unit)? = null

  private var pinchGestureListener: ((String, Double) -> Unit)? = null

  internal var label: String?

  init {
    val density = resources.displayMetrics.density

    settings.javaScriptEnabled = true

    this.setWebViewClient(this.webViewClient)

    // setTitle runs before label is assigned, so it takes the class name directly.
    this.setTitle(WebView::class.simpleName)

    // Store label.
    label = WebView::class.simpleName
  }

  fun loadWithModules(modules: List<WebModule>, callback: () -> Unit) {
    // One script tag per module, kept in list order.
    val loadSources = modules.mapTo(ArrayList(modules.size)) {
      "<script src=\"${WebModule.sourceUrl(it)}\"></script>"
    }

    // For module keys a and b this gives ["a","b"], which is spliced into the script as an array
    // literal.
    val modulesString = modules.joinToString(",", "[", "]") {
      "\"${it.key}\""
    }

    // Runs when the client fires its load listeners; it reapplies label as the title before
    // running the script.
    fun onLoadedListener() {
      setTitle(label)

      // Execute JavaScript code.
      GlobalScope.launch(Dispatchers.Main) {
        // evaluateJavascript is called on the main thread, which is why the coroutine is launched
        // on Dispatchers.Main.
        evaluateJavascript(
          """
            import("module://04a1ac05.st")
              .then(async p => {
                let store = await new p.Finch(${modulesString})
                let w = store.launch("${id}")
                w.actions.widgetLoad(-1);
                
                let orientationDisposable = w.state.orientation.subscribe(msg => {
                  window.Android.broadcast(JSON.stringify({
                    target: "/c/${id}/state/orientation",
                    args: {
                      portrait: msg == "portrait",
                    },
                  }))
                });
                
                let batteryDisposable = w.state.battery.subscribe(msg => {
                  window.Android.broadcast(JSON.stringify({
                    target: "/c/${id}/state/battery",
                    args: {
                      charging: msg.charging,
                      level: msg.level,
                    },
                  }));
                });
                
                let locationDisposable = w.state.location.subscribe(msg => {
                  window.Android.broadcast(JSON.stringify({
                    target: "/c/${id}/state/location",
                    args: {
                      lat: msg.lat,
                      lng: msg.lng,
                      heading: msg.heading,
                    },
                  }));
                });
              });
          """.trimIndent()
        ) {
          // The script's value is the import promise, so the callback can run before the store and
          // its subscriptions exist.
          callback()
        }
      }

      // Remove onLoad listener.
      webViewClient.actions.listeners.remove(::onLoadedListener)
    }

    // Add onLoad listener.
    webViewClient.actions.listeners.add(::onLoadedListener)

    // Expire cache entries.
    clearCache(true)

    // Remove webview history.
    clearHistory()

    // The listener is added before this call so the load event is not missed. The page joins the
    // template resource, the script tags and the template index with newlines.
    loadDataWithBaseURL(
      "https://loader.sdk.example/Runtime/WebView/",
      HtmlTemplate.resource + "\n" + loadSources.joinToString("\n") + "\n" + HtmlTemplate.index,
      "text/html",
      "utf8",
      null
    )
  }

  fun setTapGestureListener(listener: (Float, Float) -> Unit) {
    tapGestureListener = listener
  }

  fun setPinchGestureListener(listener: (String, Double) -> Unit) {
    pinchGestureListener = listener
  }

  override fun startActionMode(callback: ActionMode.Callback?): ActionMode {
    // The caller's callback is ignored; SelectionActionMode is always used, and the typed overload
    // below does the same.
    return super.startActionMode(SelectionActionMode())
  }

  override fun startActionMode(callback: ActionMode.Callback?, type: Int): ActionMode {
    return super.startActionMode(SelectionActionMode(), type)
  }

  /**
   * title.toString() turns a null title into the text "null", which is then quoted as a JavaScript
   * string.
   */
  fun setTitle(title: String?) {
    // Set page title, quoted as a JavaScript string literal.
    val titleScript = "document.title=" + JSONObject.quote(title.toString())

    // Run on the UI thread.
    val handler = Handler(context.mainLooper)
    handler.post(TitleRunnable(this, titleScript, null))
  }

}
