package com.evsanor.pressreader.android.settings.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.core.view.isVisible
import app.di3.AppContext
import app.ui.navigation.NavigationClickListener
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.accounts.payment.fragment.CustomerServiceFragment
import com.evsanor.pressreader.android.fragment.BaseFragment
import com.evsanor.pressreader.android.settings.ui.fragment.translate.AutoTranslateSettingsFragment

/**
 * The app's settings: auto-translation (where the app offers translation) and customer service,
 * each opened on top in this screen's router. The toolbar's back arrow leaves the screen.
 */
class SettingsFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_settings, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener(NavigationClickListener(0, this))
        view.findViewById<View>(R.id.settings_auto_translate).apply {
            isVisible = AppContext.getInstance().appConfiguration.features.translationEnabled
            setOnClickListener { routerFragment?.showFragment(AutoTranslateSettingsFragment()) }
        }
        view.findViewById<View>(R.id.settings_customer_service).setOnClickListener {
            routerFragment?.showFragment(CustomerServiceFragment())
        }
    }
}
