package com.evsanor.pressreader.android.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.evsanor.bp.android.R

/**
 * Stands in for a list while it has nothing to show: a spinner with a message while it loads, a
 * message with a retry [button] when loading failed, nothing once there is content.
 */
class LoadingStatusView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val progress = ProgressBar(context)
    private val message = TextView(context).apply { gravity = Gravity.CENTER }

    /** The retry button; the screen sets what it does. */
    val button: Button = Button(context).apply { setText(R.string.btn_retry) }

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        addView(progress)
        addView(message)
        addView(button)
        hide()
    }

    fun showLoading(text: String?) {
        visibility = VISIBLE
        progress.visibility = VISIBLE
        setMessage(text)
        button.visibility = GONE
    }

    fun showError(text: String?, showRetry: Boolean) {
        visibility = VISIBLE
        progress.visibility = GONE
        setMessage(text)
        button.visibility = if (showRetry) VISIBLE else GONE
    }

    fun showMessage(text: String?, showRetry: Boolean) = showError(text, showRetry)

    fun hide() {
        visibility = GONE
    }

    private fun setMessage(text: String?) {
        message.text = text
        message.visibility = if (text.isNullOrEmpty()) GONE else VISIBLE
    }
}
