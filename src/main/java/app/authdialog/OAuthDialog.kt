/*
 * Runs a web sign-in flow inside a dialog and turns the page's final navigation into a Callback
 * result. The constructor appends a returnUrl that points at the app:auth_finish marker, and
 * onCreate builds the WebView and loads the URL. AuthWebViewClient then checks each navigation for
 * that marker or for app:close-webview, reports success or a mapped error, and dismisses. Page
 * scripts reach the app through NativeBridge, which posts its UI actions to handler. onCreate must
 * run before dismiss or onBackPressed use webView or progressDialog, since both are lateinit.
 */
package app.authdialog

import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient
import app.account.NetworkUtils
import app.di3.AppContext
import display.DensityUtils
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.deeplinking.DeepLinkHandler
import web.UrlParams
import logging.Logger
import numbers.NumberUtils
import java.net.URLEncoder

class OAuthDialog(
  context: Context,
  startUrl: String,
  @JvmField val callback: Callback
) : Dialog(context, R.style.Theme_Pressreader_Light_Dialog_NoActionBar) {
  lateinit var progressDialog: ProgressDialog
  lateinit var webView: WebView
  /**
   * Becomes true once either marker URL has been handled, just before the dialog dismisses itself.
   */
  @JvmField var authFinished = false
  /**
   * When both triggerUrl and onTriggerUrl are set, onTriggerUrl runs on every navigation whose URL
   * contains triggerUrl.
   */
  var triggerUrl: String? = null
  var onTriggerUrl: Runnable? = null
  @JvmField var deepLinkResolver: DeepLinkHandler? = AppContext.instance.deepLinkHandler
  /**
   * Bound to the looper of the thread that constructs the dialog, so work the bridge posts here
   * runs on that thread.
   */
  val handler = Handler()
  var showProgress = true
  val webClient = AuthWebViewClient()
  val urlFilter = UrlFilter()
  var url = startUrl

  init {
    // Adds the return marker unless the URL already carries it, e.g. /login becomes
    // /login?returnUrl=app%3Aauth_finish, and a URL that already has a query gets &returnUrl=...
    // instead.
    if (!startUrl.contains("app:auth_finish")) {
      val uriBuilder = StringBuilder(startUrl)
      if (startUrl.contains("?")) {
        uriBuilder.append("&")
      } else {
        uriBuilder.append("?")
      }
      uriBuilder.append("returnUrl=").append(
        URLEncoder.encode("app:auth_finish")
      )

      url = uriBuilder.toString()
    }
    AppContext.instance.eventBus().register(this)
  }

  override fun dismiss() {
    // Cleared first because the about:blank load below fires onPageStarted, which would otherwise
    // show the progress dialog again.
    showProgress = false
    webView.stopLoading()
    webView.loadUrl("about:blank")
    // Removes every cookie in the WebView cookie store, not only this flow's; a failure is logged
    // and dismissal still goes ahead.
    try {
      CookieManager.getInstance().removeAllCookie()
    } catch (ex: Exception) {
      Logger.log(ex)
    }
    super.dismiss()
  }

  override fun onBackPressed() {
    // Back steps through the page history first; any exception, such as webView not yet being
    // initialized, falls back to the default close.
    try {
      if (webView.canGoBack()) {
        webView.goBack()
      } else {
        super.onBackPressed()
      }
    } catch (ex: Exception) {
      Logger.log(ex)
      super.onBackPressed()
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    progressDialog = AppContext.instance.dialogHelper().createProgressDialog(
      context,
      context.getString(R.string.dlg_processing), false,
        CancelListener(this)
    )
    // The dialog stays invisible until a page finishes loading, when onPageFinished reveals it.
    if (window != null)
      window!!.decorView.visibility = View.GONE

    window?.setBackgroundDrawableResource(R.color.transparent)

    val layout = LayoutInflater.from(context).inflate(R.layout.pr_oauth_dialog, null)
    layout.findViewById<View>(R.id.dialog_close).setOnClickListener(ButtonClickListener(this))
    webView = layout.findViewById(R.id.web_view)
    webView.isVerticalScrollBarEnabled = false
    webView.isHorizontalScrollBarEnabled = false
    webView.webViewClient = webClient
    webView.webChromeClient = WebCloseClient(this)
    // Script and DOM storage are enabled so the page can run and call the nativeAppBridge object
    // registered below.
    webView.settings.javaScriptEnabled = true
    webView.settings.domStorageEnabled = true
    webView.addJavascriptInterface(NativeBridge(), "nativeAppBridge")
    webView.loadUrl(url)
    addContentView(layout, ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT
    ))
  }

  override fun onStop() {
    progressDialog.dismiss()
    super.onStop()
  }

  /**
   * onSuccess receives the return URL's query values, or null for the close marker; onError
   * receives a message ready to display.
   */
  interface Callback {
    fun onSuccess(result: Bundle?)
    fun onCancel()
    fun onError(message: String?)
    fun onClose()
  }

  /**
   * JavascriptInterface methods are called from page script on a WebView background thread, so the
   * methods that open links or close the dialog post that work to handler.
   */
  inner class NativeBridge {
    /** The dialog the page's script talks to. */
    @JvmField
    val dialog: OAuthDialog = this@OAuthDialog
    /**
     * Holds whatever the page stored through setAuthState, so a later page can read it back with
     * getAuthState for the life of this bridge.
     */
    @JvmField
    var authState: String? = null
    @JavascriptInterface
    fun openUrlInExternalBrowser(url: String?) {
      handler.post(OpenExternalRunnable(this, url))
    }

    @JavascriptInterface
    fun openAppView(url: String?) {
      openAppView(url, null)
    }

    @JavascriptInterface
    fun openAppView(url: String?, actionUrl: String?) {
      handler.post(DeepLinkRunnable(this, actionUrl, url))
    }

    @JavascriptInterface
    fun bridgeVer(): Int? {
      return 2
    }

    @JavascriptInterface
    fun setAuthState(authState: String?) {
      this.authState = authState
    }

    @JavascriptInterface
    fun codeVer(): String {
      return AppContext.instance.versionInfo.build
    }

    @JavascriptInterface
    fun getAuthState(): String? {
      return authState
    }

    @JavascriptInterface
    fun closeWindow() {
      closeWindow(null)
    }

    /**
     * A non-empty URL is handed to OpenLinkRunnable; a null or empty one cancels the dialog, and
     * cancelling also dismisses it.
     */
    @JavascriptInterface
    fun closeWindow(url: String?) {
      if (!url.isNullOrEmpty())
        handler.post(OpenLinkRunnable(this, url))
      else
        handler.post {
          cancel()
        }
    }
  }

  inner class AuthWebViewClient : WebViewClient() {

    override fun onPageFinished(view: WebView?, url: String?) {
      super.onPageFinished(view, url)
      Logger.setTag("PDAuthorization")
      Logger.log("onPageFinished: $url")
      // Whenever the spinner is up and progress is allowed, this hides the spinner, reveals the
      // dialog and, on phones, stretches the window to fill the screen.
      if (progressDialog.isShowing && showProgress) {
        progressDialog.dismiss()
        if (window != null) {
          window!!.decorView.visibility = View.VISIBLE
        }
        if (!DensityUtils.isTablet()) {
          val params = WindowManager.LayoutParams()
          window?.let {
            params.copyFrom(window!!.attributes)
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            window!!.attributes = params
          }
        }
      }
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
      Logger.setTag("PDAuthorization")
      Logger.log("onPageStarted: $url")
      super.onPageStarted(view, url, favicon)
      if (showProgress)
        progressDialog.show()
    }

    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
      Logger.setTag("PDAuthorization")
      Logger.log("shouldOverrideUrlLoading: $url")
      // On tablets, for one sign-in host, the height is set to 500 divided by the whole-number
      // density factor, e.g. 480 dpi gives 480/160 = 3 and a height of 166 px.
      if (url.contains("sso.campus.example", false) && DensityUtils.isTablet()) {
        // Limit the web view height for this sign-in provider on tablets
        val layoutParams = view.layoutParams
        val height = (500 / (view.context.resources.displayMetrics.densityDpi / 160))
        layoutParams.height = height
        view.requestLayout()
      }
      if (triggerUrl != null && onTriggerUrl != null && url.contains(triggerUrl!!)) {
        onTriggerUrl!!.run()
      }
      // The close marker is checked first, so a URL that contains both markers counts as a plain
      // close with a null result; returning true keeps the WebView from loading the marker URL.
      if (url.contains("app:close-webview")) {
        authFinished = true
        callback.onSuccess(null)
        dismiss()
        return true
      } else if (url.contains("app:auth_finish")) {
        val params = UrlParams.parse(url)
        if (params.containsKey("error_code")) {
          // Known codes map to their own messages, e.g. error_code=2 gives the
          // account-already-used text; 500 gives the generic external-auth error, and any other
          // value, such as 3, gives the unexpected-error text.
          when (NumberUtils.toInt(500, params["error_code"])) {
            1 -> callback.onError(AppContext.instance.context.getString(R.string.error_access_token_expired))
            2 -> callback.onError(AppContext.instance.context.getString(R.string.error_account_is_used_for_singin))
            4 -> callback.onError(AppContext.instance.context.getString(R.string.error_user_name_in_use))
            5 -> callback.onError(AppContext.instance.context.getString(R.string.error_access_token_from_diff_account))
            6 -> callback.onError(AppContext.instance.context.getString(R.string.error_linked_to_another_account))
            500 -> callback.onError(AppContext.instance.context.getString(R.string.error_externalauth_500))
            else -> callback.onError(AppContext.instance.context.getString(R.string.error_unexpected_error))
          }
        } else {
          // Each parsed pair is copied as a string, e.g. app:auth_finish?token=abc yields a Bundle
          // with token set to abc.
          val args = Bundle()
          for ((key, value) in params) {
            args.putString(key, value)
          }
          callback.onSuccess(args)
        }
        authFinished = true
        dismiss()
        return true
      }
      return false
    }

    /**
     * Any load error ends the flow. The page's description is reported unless the network is
     * unstable or the description mentions INTERNET_DISCONNECTED in any letter case; in those
     * cases the connection-error string is reported instead.
     */
    override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
      Logger.setTag("PDAuthorization")
      Logger.log("onReceivedError: $failingUrl")
      super.onReceivedError(view, errorCode, description, failingUrl)
      var msg = description
      if (!NetworkUtils.isNetworkStateStable() || (!TextUtils.isEmpty(description) && description!!.lowercase().contains("INTERNET_DISCONNECTED".lowercase()))) {
        msg = AppContext.instance.context.getString(R.string.error_connection)
      }
      callback.onError(msg)
      dismiss()
    }
  }


  companion object {
    const val noError = 0
  }
}
