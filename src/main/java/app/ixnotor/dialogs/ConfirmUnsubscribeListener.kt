/*
 * Handles the first confirmation's positive button by opening a second confirmation dialog, whose
 * confirm step unsubscribes.
 */
package app.ixnotor.dialogs

import android.content.DialogInterface
import app.account.ConfirmDialogBuilder
import model.Subscription2
import com.evsanor.pressreader.android.core.ixnotor.ui.IxnoTorFragment

class ConfirmUnsubscribeListener(private val fragment: IxnoTorFragment, private val subscription: Subscription2) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        // The second dialog's confirm leads to UnsubscribeConfirmed for the same subscription.
        ConfirmDialogBuilder(fragment.activity)
                .apply { content = UnsubscribeConfirmed(fragment, subscription) }
                .show()
    }
}
