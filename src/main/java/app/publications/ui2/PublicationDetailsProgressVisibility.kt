/*
 * Shows the progress view when given true and makes it INVISIBLE otherwise, so it keeps its layout
 * space.
 */
package app.publications.ui2

import android.view.View
import com.evsanor.pressreader.android.publications.fragment.PublicationDetailsFragment

class PublicationDetailsProgressVisibility(
    private val fragment: PublicationDetailsFragment
) : (Any?) -> Any? {
    override fun invoke(it: Any?): Any? {
        val shown = it as Boolean?
        fragment.progressView?.visibility = (if (shown!!) View.VISIBLE else View.INVISIBLE)
        return Unit
    }
}
