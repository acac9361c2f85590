/*
 * Shows a web page in a WebView and watches its navigations for a provider's sign-in key.
 * onCreateView builds the view and its client; a link carrying the key goes to authorize, which
 * starts an AuthorizationController. onDestroyView cancels that controller's request, so it does
 * not outlast the view.
 */
package com.evsanor.pressreader.android.fragment

import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.widget.Toolbar
import app.auth.AuthorizationController
import app.listeners.ProviderCallback
import com.evsanor.bp.android.R

/**
 * A web page inside the app ("WEB_URL"). When the page is a sign-in provider's ("PROVIDER_ID"),
 * the provider hands the user's key back in a link ("authKey"): the device is authorized with it,
 * the login (or, with "SIGN_UP", the sign-up) is reported for the provider, and the screen closes.
 */
class WebViewerFragment : BaseFragment() {

    /**
     * The running authorization, kept so onDestroyView can cancel it; null before any key arrives
     * and after the view is gone.
     */
    private var authorization: AuthorizationController? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.web_viewer_fragment, container, false)
        // BaseFragment.finish removes the screen from its router, or finishes the activity outside
        // one.
        root.findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { finish() }
        val progress = root.findViewById<View>(R.id.progress_bar)
        val webView = root.findViewById<WebView>(R.id.web_view)
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = object : WebViewClient() {
            // Returning true stops the WebView from loading the link. Without a provider id every
            // link loads normally. With one, a link whose query has authKey=abc is not loaded and
            // authorize runs with abc; a link with no authKey, or an empty one, loads as usual.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                val providerId = args.getString(KEY_PROVIDER_ID) ?: return false
                val uri = Uri.parse(url)
                // Uri.getQueryParameter throws on opaque URIs, such as mailto: ones, hence the
                // isHierarchical check.
                val authKey = if (uri.isHierarchical) uri.getQueryParameter(KEY_AUTH_KEY) else null
                if (authKey.isNullOrEmpty()) return false
                authorize(providerId, authKey)
                return true
            }

            // The progress bar shows from the start of each page load until its end.
            override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
                progress.visibility = View.VISIBLE
            }

            override fun onPageFinished(view: WebView, url: String?) {
                progress.visibility = View.GONE
            }
        }
        // Without a URL argument nothing loads and the page stays blank.
        args.getString(KEY_URL)?.let { webView.loadUrl(it) }
        return root
    }

    /** Authorizes the device with the provider's key; ProviderCallback closes the screen. */
    private fun authorize(providerId: String, authKey: String) {
        // requireActivity throws when the fragment is not attached to an activity.
        val controller = pageController.createAuthorizationController(requireActivity())
        // The controller's progress uses this screen's spinner dialog, which BaseFragment replaces
        // on each show and dismisses in onDestroy.
        controller.progressListener = object : AuthorizationController.ProgressListener {
            override fun showProgress() {
                showProgressDialog()
            }

            override fun hideProgress() {
                hideProgressDialog()
            }
        }
        // SIGN_UP reads false when absent, so the result is reported as a login.
        controller.authorizedListener = ProviderCallback(args.getBoolean(KEY_SIGN_UP), providerId, this)
        // The key is sent with the authorization type of the controller's current session.
        controller.authorizeWithCode(authKey, controller.session.authorizationType)
        authorization = controller
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancelling here keeps a pending request from outliving the view that started it.
        authorization?.cancelRequest()
        authorization = null
    }

    /**
     * Argument keys read through getArgs; KEY_AUTH_KEY is instead the query parameter looked up in
     * links.
     */
    companion object {
        const val KEY_URL = "WEB_URL"
        const val KEY_PROVIDER_ID = "PROVIDER_ID"
        const val KEY_SIGN_UP = "SIGN_UP"
        const val KEY_AUTH_KEY = "authKey"
    }
}
