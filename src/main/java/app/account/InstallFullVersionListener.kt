/*
 * On a dialog click, opens the full-version install link from string resources with a VIEW intent,
 * unless the host activity is finishing.
 */
package app.account

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import logging.Logger
import com.evsanor.bp.android.R

class InstallFullVersionListener(
        private val host: OrderHelper
) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, button: Int) {
        val activity = host.activity
        // When the activity is finishing, the click does nothing at all, not even dismissing the
        // dialog.
        if (!activity.isFinishing) {
            di.dismiss()
            val context = host.fragmentRouter.context
            try {
                var intent = Intent(Intent.ACTION_VIEW).setData(
                        (Uri.parse(context.getString(R.string.install_fullversion_link)))
                )
                // If no activity resolves the VIEW intent, it is wrapped in a chooser. Any failure
                // to start the activity is logged instead of thrown.
                if (intent.resolveActivity(context.packageManager) == null) {
                    intent = Intent.createChooser(intent, context.getString(R.string.install_fullversion))
                }
                activity.startActivity(intent)
            } catch (e: Throwable) {
                Logger.error(e)
            }
        }
    }
}
