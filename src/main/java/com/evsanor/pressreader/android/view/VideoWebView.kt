package com.evsanor.pressreader.android.view

import android.annotation.SuppressLint
import android.content.Context
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import app.layout2.VideoStateListener
import app.ui.VideoTapRunnable
import app.ui.VideoWebChromeClient

/**
 * Plays a page's web video (an embedded player page at [url]) in a WebView. The player's own
 * full-screen view covers [container]; with [mForceFullScreen] the view is full screen already
 * and the player's request only puts the region's view back.
 */
@SuppressLint("SetJavaScriptEnabled", "ViewConstructor")
class VideoWebView(
    context: Context,
    url: String,
    container: ViewGroup,
    @JvmField var mForceFullScreen: Boolean
) : BaseVideoView(context) {

    @JvmField
    val mWebView = WebView(context)

    @JvmField
    var mFullScreen = false

    /** The page region's listener (a VideoStateListener) while the view belongs to a region. */
    @JvmField
    var mOnCancelListener: Listener? = null

    val hasVideoRegion: Boolean
        get() = mOnCancelListener is VideoStateListener

    /** The view's own layout params, which the page region positions. */
    val mViewParams: ViewGroup.MarginLayoutParams
        get() = layoutParams as ViewGroup.MarginLayoutParams

    override val isFullscreen: Boolean
        get() = mFullScreen || mForceFullScreen

    init {
        mWebView.settings.javaScriptEnabled = true
        mWebView.settings.mediaPlaybackRequiresUserGesture = false
        mWebView.webChromeClient = VideoWebChromeClient(this, container)
        // Once the player page is loaded, a tap in the middle of the view starts it.
        mWebView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String?) {
                (parent as? ViewGroup)?.let { it.post(VideoTapRunnable(this@VideoWebView, it)) }
            }
        }
        addView(mWebView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        mWebView.loadUrl(url)
    }

    override fun detach(parent: ViewGroup) {
        mWebView.stopLoading()
        mWebView.onPause()
    }
}
