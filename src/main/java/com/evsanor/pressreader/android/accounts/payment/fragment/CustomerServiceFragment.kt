package com.evsanor.pressreader.android.accounts.payment.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import app.feedback.SendFeedbackListener
import app.ui.navigation.NavigationClickListener
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.fragment.BaseFragment

/**
 * Customer service for purchases and subscriptions: "Contact us" opens the user's mail or
 * messaging app with a message to the app's support. The toolbar's back arrow leaves the screen.
 */
class CustomerServiceFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_customer_service, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener(NavigationClickListener(2, this))
        view.findViewById<View>(R.id.customer_service_contact).setOnClickListener {
            SendFeedbackListener.send(it.context, null)
        }
    }
}
