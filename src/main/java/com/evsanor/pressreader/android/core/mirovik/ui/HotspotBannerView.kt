package com.evsanor.pressreader.android.core.mirovik.ui

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import app.di3.AppContext

/**
 * The banner at the top of a feed while the device is at a hotspot: it names the hotspot and
 * shows its message. Away from a hotspot the banner is gone.
 */
class HotspotBannerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val textView = TextView(context).apply { gravity = Gravity.CENTER }

    init {
        addView(textView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val account = AppContext.getInstance().getMirovikController().account
        if (account.isMirovik) {
            textView.text = listOfNotNull(account.mirovikName, account.mirovikMessage).joinToString("\n")
            visibility = VISIBLE
        } else {
            visibility = GONE
        }
    }
}
