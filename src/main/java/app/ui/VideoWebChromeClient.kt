/*
 * Handles the web view's full-screen video requests. In forced full-screen mode with a video
 * region, both show and hide only re-attach the region's view to its current parent and request a
 * redraw. Otherwise, show stores the supplied view, hides the web view, sets mFullScreen and adds
 * the view to the container at full size on black. Hide reverses these steps.
 */
package app.ui

import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.layout2.VideoStateListener
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.view.VideoWebView

class VideoWebChromeClient(
    private val webView: VideoWebView,
    private val container: ViewGroup
) : WebChromeClient() {

    /**
     * This field is set only by onShowCustomView in non-forced mode, so that call must come before
     * onHideCustomView reads it in that mode.
     */
    private lateinit var mCustomView: View

    override fun onHideCustomView() {
        if (webView.mForceFullScreen) {
            if (webView.hasVideoRegion) {
                val listener = webView.mOnCancelListener as VideoStateListener

                listener.region.let {
                    val parent = it.videoView.parent as ViewGroup

                    it.attachView(parent)

                    parent.postInvalidate()
                }
            }

            return
        }

        // remove custom view

        if (mCustomView.parent != null) {
            // The view is removed only while it is still attached, so calling hide twice does not
            // try to remove it again.
            container.removeView(mCustomView)
        }

        webView.mFullScreen = false

        webView.mWebView.visibility = View.VISIBLE
    }

    override fun onShowCustomView(view: View, callback: WebChromeClient.CustomViewCallback) {

        if (webView.mForceFullScreen) {
            if (webView.hasVideoRegion) {
                val listener = webView.mOnCancelListener as VideoStateListener

                listener.region.let {
                    val parent = it.videoView.parent as ViewGroup

                    it.attachView(parent)

                    parent.postInvalidate()
                }
            }

            return
        }

        mCustomView = view

        webView.mWebView.visibility = View.GONE

        webView.mFullScreen = true

        val layoutParams = CoordinatorLayout.LayoutParams(
            CoordinatorLayout.LayoutParams.MATCH_PARENT,
            CoordinatorLayout.LayoutParams.MATCH_PARENT
        )

        view.layoutParams = layoutParams
        view.setBackgroundResource(R.color.black)

        // The view is added last, after its layout params and background are set, so it appears
        // already filling the container.
        container.addView(view)
    }
}
