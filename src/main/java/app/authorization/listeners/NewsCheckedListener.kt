/*
 * Forwards each checked-state change of the bound button to the view model as the NEWS consent
 * option.
 */
package app.authorization.listeners

import android.widget.CompoundButton
import com.evsanor.pressreader.android.accounts.authorization.fragments.ConsentViewModel
import com.evsanor.pressreader.android.accounts.authorization.fragments.EmailConsentFragment

class NewsCheckedListener(
    private val fragment: EmailConsentFragment
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // This also fires for setChecked calls made in code, not only for user taps.
        fragment.viewModel.setOption(
            ConsentViewModel.ConsentOption.NEWS,
            isChecked
        )
    }
}
