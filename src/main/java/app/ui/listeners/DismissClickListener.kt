/*
 * Click listener that, by kind, either dismisses a channels fragment or passes the click to an
 * article details view's handler; the clicked view itself is ignored.
 */
package app.ui.listeners

import android.view.View
import com.evsanor.pressreader.android.oem.channels.fragment.ChannelsFragment
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView

class DismissClickListener(val kind: Int, val obj: Any) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> (obj as ChannelsFragment).dismiss()
            else ->
                ArticleDetailsView.handleClick(obj as ArticleDetailsView)
        }
    }
}
