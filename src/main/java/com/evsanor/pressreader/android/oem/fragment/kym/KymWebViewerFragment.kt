package com.evsanor.pressreader.android.oem.fragment.kym

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import com.evsanor.pressreader.android.fragment.BaseFragment
import logging.Logger

/**
 * A KyM web page ("WEB_URL") opened from a KyM link: shown small or full screen, as the link's
 * "smallview" or "fullscreen" parameter asked. Links inside it go through
 * KyMWebViewerLayout.handleUriParams with this viewer's mode; those it leaves open in another app.
 */
class KymWebViewerFragment : BaseFragment() {

    /** How a viewer shows its page; KEEP is the page's own inline viewer. */
    enum class ViewMode {
        SMALL,
        FULLSCREEN,
        KEEP
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val url = args.getString("WEB_URL") ?: ""
        val uri = Uri.parse(url)
        val viewMode = if (!uri.isOpaque && uri.getQueryParameter("fullscreen") == "1") ViewMode.FULLSCREEN else ViewMode.SMALL
        val layout = KyMWebViewerLayout(context)
        val webView = WebView(context)
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, link: String): Boolean {
                val uri = Uri.parse(link)
                // As in the page's own viewer, links no KyM rule takes open in another app.
                return layout.handleUriParams(viewMode, uri, true) ?: run {
                    try {
                        startActivity(Intent(Intent.ACTION_VIEW, uri))
                    } catch (e: Exception) {
                        Logger.error("KymWebViewerFragment", e.toString())
                    }
                    true
                }
            }
        }
        webView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            if (viewMode == ViewMode.FULLSCREEN) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT
        )
        webView.loadUrl(url)
        return webView
    }
}
