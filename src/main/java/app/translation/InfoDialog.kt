package app.translation

import android.content.Context
import android.content.DialogInterface
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.SeekBar
import androidx.appcompat.app.AlertDialog
import app.di3.AppContext
import com.evsanor.bp.android.R
import lanrirel.SeekBackClickListener
import lanrirel.SeekForwardClickListener

/**
 * The font size dialog of the article menus: its down and up buttons lower and raise the text
 * scale (-3..3), which the bar shows around its centre; OK closes it.
 */
class InfoDialog(context: Context) : AlertDialog(context) {

    init {
        setTitle(R.string.btn_font_size)
        val bar = SeekBar(context).apply {
            max = 6
            progress = (max + 1) / 2 + AppContext.getComponent().appSettings.textViewScale
            isEnabled = false
        }
        setView(LinearLayout(context).apply {
            addView(ImageButton(context).apply { setImageResource(R.drawable.ic_arrow_down); setOnClickListener(SeekBackClickListener(bar)) })
            addView(bar, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
            addView(ImageButton(context).apply { setImageResource(R.drawable.ic_arrow_up); setOnClickListener(SeekForwardClickListener(bar)) })
        })
        setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.ok)) { dialog, _ -> dialog.dismiss() }
    }
}
