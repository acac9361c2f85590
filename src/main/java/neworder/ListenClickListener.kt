package neworder

import android.view.View
import com.evsanor.pressreader.android.ui.NewOrderFragment

/**
 * The order screen's listen buttons (in the toolbar and beside the order checkboxes): the chosen
 * issue opens, where it can be listened to. Nothing happens before an issue is chosen.
 */
class ListenClickListener(private val fragment: NewOrderFragment) : View.OnClickListener {

    override fun onClick(v: View) {
        fragment.openSelectedIssue()
    }
}

/** The listen button beside the order checkboxes does what the toolbar's does. */
typealias CheckboxesListenClickListener = ListenClickListener
