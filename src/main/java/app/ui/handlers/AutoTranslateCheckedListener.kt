/*
 * A single checked-change listener that serves two screens, selected by kind. Kind 0 keeps a
 * user-info view's group checkbox in line with its two option checkboxes. Any other kind saves the
 * auto-translation setting and enables or disables the related settings UI.
 */
package app.ui.handlers

import android.widget.CompoundButton
import com.evsanor.pressreader.android.accounts.registration.view.RequestUserInfoView
import com.evsanor.pressreader.android.settings.ui.fragment.translate.AutoTranslateSettingsFragment

class AutoTranslateCheckedListener(private val kind: Int, private val target: Any) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        when (kind) {
            0 -> {
                val view = target as RequestUserInfoView
                // Clears the group checkbox only when both options are unchecked; this code never
                // turns it back on.
                if (!(view.firstOptionCheckBox.isChecked || view.secondOptionCheckBox.isChecked)) {
                    view.groupCheckBox.setChecked(false)
                }
            }

            else -> {
                val fragment = target as AutoTranslateSettingsFragment
                // Saves the new state under auto_translation_in_settings with an asynchronous
                // apply, then copies it to the enabled flags of the container and the header.
                fragment.getViewModel().settings.storage.sharedPreferences.edit().putBoolean("auto_translation_in_settings", isChecked).apply()
                fragment.getBinding().let { binding ->
                    binding.settingsContainer.isEnabled = isChecked
                    binding.settingsHeader.isEnabled = isChecked
                }
            }
        }
    }
}
