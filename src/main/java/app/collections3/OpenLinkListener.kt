package app.collections3

import android.content.DialogInterface
import app.di3.AppContext

/**
 * The "yes" button of the external link confirmation: the link opens in the app that handles it.
 */
class OpenLinkListener(private val holder: CommentsAdapter.Holder, private val link: String) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        AppContext.getInstance().navigation().openLink(holder.itemView.context, link)
    }
}
