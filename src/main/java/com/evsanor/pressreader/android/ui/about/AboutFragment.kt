package com.evsanor.pressreader.android.ui.about

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import app.about.AboutUrlClickListener
import app.about.collectAboutInit
import app.about.collectAboutNavigation
import app.di3.AppContext
import com.evsanor.pressreader.android.databinding.FragmentAboutBinding
import com.evsanor.pressreader.android.fragment.BaseBindingFragment
import kotlinx.coroutines.launch

/**
 * The About screen: the configured about texts, the link and share buttons, the optional
 * online-view button and the app version. Opened from the More screen.
 */
class AboutFragment : BaseBindingFragment<FragmentAboutBinding>() {

    val viewModel: AboutViewModel by viewModels {
        viewModelFactory {
            initializer {
                val appContext = AppContext.getInstance()
                AboutViewModel(appContext.generalInfo, appContext.config())
            }
        }
    }

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentAboutBinding
        get() = FragmentAboutBinding::inflate

    override fun FragmentAboutBinding.onBindingCreated() {
        val owner = viewLifecycleOwner
        owner.lifecycleScope.launch { viewModel.state.collectAboutInit(owner, this@AboutFragment) }
        owner.lifecycleScope.launch { viewModel.navigationEvents.collectAboutNavigation(owner, this@AboutFragment) }
    }

    /** Back leaves the screen through the view model's navigation. */
    override fun handleBack(): Boolean {
        viewModel.send(AboutEvent.Back)
        return true
    }

    /** Shows [text] in [view]; a view without text is hidden. */
    fun bind(view: TextView, text: String?) {
        view.text = text
        view.visibility = if (text.isNullOrBlank()) View.GONE else View.VISIBLE
    }

    /** Makes [view] open [url] when tapped; without a url it is hidden. */
    fun bind(view: View?, url: String?) {
        if (view == null) return
        if (url.isNullOrBlank()) {
            view.visibility = View.GONE
        } else {
            view.visibility = View.VISIBLE
            view.setOnClickListener(AboutUrlClickListener(this, url))
        }
    }
}
