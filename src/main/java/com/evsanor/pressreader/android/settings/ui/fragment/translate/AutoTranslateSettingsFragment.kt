package com.evsanor.pressreader.android.settings.ui.fragment.translate

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.di3.AppContext
import app.ui.handlers.AutoTranslateCheckedListener
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.databinding.FragmentAutoTranslateSettingsBinding
import com.evsanor.pressreader.android.fragment.BaseFragment
import com.evsanor.pressreader.android.newspaperview.MultiActionClickListener
import display.DensityUtils
import translation.AutoTranslationSettings
import java.util.Locale

/**
 * The auto-translation settings: the switch that turns auto-translation on and off, the
 * translation disclaimer, and the language pairs kept with "Always translate". A tap on a pair
 * stops translating it.
 */
class AutoTranslateSettingsFragment : BaseFragment() {

    private var viewModel: AutoTranslateSettingsViewModel? = null

    private var binding: FragmentAutoTranslateSettingsBinding? = null

    fun getViewModel(): AutoTranslateSettingsViewModel =
        viewModel ?: ViewModelProvider(
            this,
            AutoTranslateSettingsViewModel.Factory(AutoTranslationSettings(AppContext.getInstance().settings))
        )[AutoTranslateSettingsViewModel::class.java].also { viewModel = it }

    /** Only between onCreateView and onDestroyView. */
    fun getBinding(): FragmentAutoTranslateSettingsBinding = binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentAutoTranslateSettingsBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = getBinding()
        val enabled = getViewModel().settings.isEnabled
        binding.toolbar.setNavigationOnClickListener { routerFragment?.handleBack() }
        binding.autoTranslateSwitch.isChecked = enabled
        binding.settingsContainer.isEnabled = enabled
        binding.settingsHeader.isEnabled = enabled
        binding.autoTranslateSwitch.setOnCheckedChangeListener(AutoTranslateCheckedListener(1, this))
        binding.infoButton.setOnClickListener(MultiActionClickListener(1, this))
        showPairs()
    }

    /** One row per kept pair, or a hint when there is none. */
    private fun showPairs() {
        val container = getBinding().settingsContainer
        val context = container.context
        val settings = getViewModel().settings
        container.removeAllViews()
        val pairs = settings.pairs
        if (pairs.isEmpty()) {
            container.addView(row(container, context.getString(R.string.auto_translate_settings_empty)))
            return
        }
        for (pair in pairs) {
            val text = context.getString(
                R.string.auto_translate_settings_pair,
                languageName(pair.from),
                languageName(pair.to)
            )
            container.addView(row(container, text).apply {
                setOnClickListener {
                    // The rows follow the switch: while auto-translation is off they stay as they are.
                    if (container.isEnabled) {
                        settings.removePair(pair)
                        showPairs()
                    }
                }
            })
        }
    }

    private fun row(container: ViewGroup, text: String) = TextView(container.context).apply {
        val padding = DensityUtils.dpToPx(16)
        setPadding(padding, padding, padding, padding)
        this.text = text
    }

    private fun languageName(iso: String): String =
        Locale(iso).getDisplayLanguage(Locale.getDefault()).ifEmpty { iso }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
