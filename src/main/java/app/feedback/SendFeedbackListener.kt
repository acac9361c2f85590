package app.feedback

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import app.di3.AppContext
import com.evsanor.bp.android.R

/**
 * The "no" answer to "send your logs with the feedback?": opens the user's mail or messaging app
 * with a feedback message that names the app version and the device.
 */
class SendFeedbackListener(val context: Context) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        send(context, null)
    }

    companion object {

        /** Lets the user pick the app that sends the feedback; log, when given, ends the message. */
        fun send(context: Context, log: String?) {
            val info = AppContext.getInstance().generalInfo
            val text = StringBuilder()
                .append("\n\n")
                .append(info.name).append(' ').append(info.versionName).append(" (").append(info.build).append(")\n")
                .append(Build.MANUFACTURER).append(' ').append(Build.MODEL)
                .append(", Android ").append(Build.VERSION.RELEASE).append('\n')
            if (!log.isNullOrEmpty()) {
                text.append("\n").append(log)
            }
            val intent = Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.more_send_us_feedback))
                .putExtra(Intent.EXTRA_TEXT, text.toString())
            val chooser = Intent.createChooser(intent, context.getString(R.string.more_send_us_feedback))
            if (context !is android.app.Activity) {
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(chooser)
        }
    }
}
