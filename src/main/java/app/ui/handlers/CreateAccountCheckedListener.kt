/*
 * Enables the owning view's sign-up button only while the checkbox is checked and disables it when
 * unchecked.
 */
package app.ui.handlers

import android.widget.CompoundButton
import com.evsanor.pressreader.android.accounts.registration.view.CreateAccountView

class CreateAccountCheckedListener(private val owner: CreateAccountView) :
        CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        owner.signUpButton.setEnabled(isChecked)
    }
}
