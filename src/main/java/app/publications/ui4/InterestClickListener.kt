package app.publications.ui4

import android.view.View
import catalog.Interest
import com.evsanor.pressreader.android.publications.view.ActionHandlerHost

/**
 * A tap on an interest cell: the interest goes to the host's listener; dropped while none is set.
 */
class InterestClickListener(
    private val host: ActionHandlerHost,
    private val interest: Interest
) : View.OnClickListener {

    override fun onClick(v: View?) {
        host.listener?.onItemChosen(interest)
    }
}
