/*
 * Any click turns swiping off through the listener.
 */
package app.articlepreview

import android.view.View
import lanrirel.HomeFeedListener

internal class DismissClickListener(private val listener: HomeFeedListener) : View.OnClickListener {
    override fun onClick(v: View) {
        listener.setSwipeEnabled(false)
    }
}
