package app.translation

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.evsanor.bp.android.R

/**
 * Tells the reader that the article was translated automatically and may contain errors; OK
 * closes it.
 */
class InfoDialog(context: Context) : AlertDialog(context) {

    init {
        setTitle(R.string.translation_disclaimer_title)
        setMessage(context.getString(R.string.translation_disclaimer))
        setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.ok)) { dialog, _ -> dialog.dismiss() }
    }
}
