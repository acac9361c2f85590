/*
 * Layout listener that passes the router view's new width and height to the preview page fitter
 * when its size changes.
 */
package flow.ui

import android.view.View
import com.evsanor.pressreader.android.flow.base.FlowRouterFragment

@Suppress("CanBeParameter")
class RouterLayoutChangeListener constructor(
        val router: FlowRouterFragment
) : View.OnLayoutChangeListener {
    override fun onLayoutChange(v: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        // Update layout manager if needed
        if (top - bottom != oldTop - oldBottom || left - right != oldLeft - oldRight) {
            // Reached only on a size change: moving from 0,0,100,200 to 10,10,110,210 keeps both
            // sizes and is skipped.
            val horizontal = right - left
            val vertical = bottom - top
            // Zero or negative sizes are never passed on.
            if (horizontal > 0 && vertical > 0)
                router.viewModel.articlePreviewLayoutManager.initSize(router.context, horizontal, vertical)
        }
    }
}
