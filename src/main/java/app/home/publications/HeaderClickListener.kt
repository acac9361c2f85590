/*
 * Forwards header clicks to the view's header listener as it is at click time. Does nothing when
 * no listener is set.
 */
package app.home.publications

import android.view.View
import com.evsanor.pressreader.android.home.view.PublicationsHomeView

class HeaderClickListener(private val publicationsHomeView: PublicationsHomeView) : View.OnClickListener {
    override fun onClick(v: View?) {
        val clickHandler: PublicationsHomeView.OnHeaderClickListener? = publicationsHomeView.headerClickListener
        clickHandler?.onHeaderClick(v!!)
    }
}
