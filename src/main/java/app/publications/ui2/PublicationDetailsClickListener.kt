/*
 * Forwards each click on the views it is set on to the fragment's handleClick, passing the clicked
 * view.
 */
package app.publications.ui2

import android.view.View
import com.evsanor.pressreader.android.publications.fragment.PublicationDetailsFragment

class PublicationDetailsClickListener(private val fragment: PublicationDetailsFragment) : View.OnClickListener {

    override fun onClick(v: View) {
        fragment.handleClick(v)
    }
}
