package com.evsanor.pressreader.android.accounts.registration.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.ui.handlers.RequestClickListener
import com.evsanor.bp.android.R

/**
 * The account details a purchase needs (RequestAccountInfoFragment): the e-mail address and the
 * mail the user agrees to get, a group box over two options. The arrow opens and closes the
 * promo text (R.id.email_promo_container).
 */
class RequestUserInfoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    BaseUserInfoView(context, attrs) {

    @JvmField val groupCheckBox = CheckBox(context)
    @JvmField val firstOptionCheckBox = CheckBox(context)
    @JvmField val secondOptionCheckBox = CheckBox(context)

    init {
        val arrow = ImageView(context)
        addView(LinearLayout(context).apply {
            addView(groupCheckBox)
            addView(arrow)
        })
        addView(TextView(context).apply {
            id = R.id.email_promo_container
            visibility = View.GONE
        })
        addView(firstOptionCheckBox)
        addView(secondOptionCheckBox)
        arrow.setOnClickListener(RequestClickListener(0, this, arrow))
        addButtons()
    }
}
