package com.evsanor.pressreader.android.accounts.registration.view

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import app.ui.handlers.CreateAccountCheckedListener
import app.ui.handlers.CreateAccountClickListener
import com.evsanor.bp.android.R

/**
 * Offers to create an account: the sign-up button ([Listener.onPrimaryAction]) is enabled while
 * the consent box is checked; the other action ([Listener.onSecondaryAction]) goes on without one.
 */
class CreateAccountView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    interface Listener {
        fun onPrimaryAction()
        fun onSecondaryAction()
    }

    var listener: Listener? = null

    @JvmField val signUpButton = Button(context)

    init {
        orientation = VERTICAL
        val consent = CheckBox(context)
        consent.isChecked = true
        consent.setOnCheckedChangeListener(CreateAccountCheckedListener(this))
        signUpButton.setText(R.string.sign_up)
        signUpButton.setOnClickListener(CreateAccountClickListener(0, this))
        addView(consent)
        addView(signUpButton)
    }
}
