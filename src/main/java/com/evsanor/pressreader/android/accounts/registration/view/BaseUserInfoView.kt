package com.evsanor.pressreader.android.accounts.registration.view

import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import app.ui.handlers.CloseOrDetailsClickListener
import app.ui.handlers.UserInfoClickListener
import com.evsanor.bp.android.R

/**
 * A form that asks the user for an account detail (the e-mail address): its send button hands
 * what was typed to [listener] ([submit]), its close button calls [closeHandler].
 */
abstract class BaseUserInfoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    fun interface CloseHandler {
        fun close()
    }

    fun interface Listener {
        fun onSubmit(email: String)
    }

    lateinit var closeHandler: CloseHandler
    var listener: Listener? = null

    @JvmField val emailInput = EditText(context)

    init {
        orientation = VERTICAL
        emailInput.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
        addView(emailInput, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    /** Adds the send and close buttons below what a subclass added. */
    protected fun addButtons() {
        addView(Button(context).apply {
            setText(R.string.btn_ok)
            setOnClickListener(UserInfoClickListener(0, this@BaseUserInfoView))
        })
        addView(Button(context).apply {
            setText(R.string.btn_cancel)
            setOnClickListener(CloseOrDetailsClickListener(0, this@BaseUserInfoView))
        })
    }

    /** Hands the typed address to the listener; an empty one is not sent. */
    fun submit() {
        val email = emailInput.text.toString().trim()
        if (email.isNotEmpty()) {
            listener?.onSubmit(email)
        }
    }
}
