package app.translation

import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.evsanor.bp.android.R

/**
 * In the current design the language list of [dialog] gets the design's thin dividers once the
 * dialog shows, as the table of contents does.
 */
class ShowListener(private val dialog: AlertDialog) : DialogInterface.OnShowListener {
    override fun onShow(shown: DialogInterface) {
        val list = dialog.listView ?: return
        list.divider = ColorDrawable(ContextCompat.getColor(dialog.context, R.color.colorOnSurface))
        list.dividerHeight = dialog.context.resources.getDimensionPixelSize(R.dimen.default_divider_width)
    }
}
