/*
 * Simulates a tap at the centre of the web view by dispatching a synthetic down event and then an
 * up event to the parent.
 */
package app.ui

import android.os.SystemClock
import android.view.MotionEvent
import android.view.ViewGroup
import com.evsanor.pressreader.android.view.VideoWebView

class VideoTapRunnable(private val webView: VideoWebView, private val parent: ViewGroup) : Runnable {

    override fun run() {
        val now = SystemClock.uptimeMillis()
        val viewParams: ViewGroup.MarginLayoutParams = webView.mViewParams

        // The centre is taken in the parent's coordinates as margin plus half the size. For
        // example, leftMargin 20 with width 300 gives x = 20 + 150 = 170.
        val x = viewParams.leftMargin + viewParams.width / 2
        val y = viewParams.topMargin + viewParams.height / 2

        // The down event is stamped at now+100 and the up event at now+300, and both carry no meta
        // state.
        val downEvent = MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_DOWN, x.toFloat(), y.toFloat(), 0)
        val upEvent = MotionEvent.obtain(now + 101, now + 100 * 3, MotionEvent.ACTION_UP, x.toFloat(), y.toFloat(), 0)

        parent.dispatchTouchEvent(downEvent)
        parent.dispatchTouchEvent(upEvent)
    }
}
