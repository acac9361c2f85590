/*
 * Sets the order screen's switch to the given flag while the fragment's isLoading flag is held
 * true, then clears the flag.
 */
package app.layout4

import androidx.appcompat.widget.SwitchCompat
import com.evsanor.pressreader.android.oem.fragment.OemOrderFragment

class OrderSwitchLambda(private val fragment: OemOrderFragment, private val switchView: SwitchCompat) : Function1<Boolean, Unit> {
    override fun invoke(flag: Boolean) {
        fragment.isLoading = true
        switchView.isChecked = flag
        fragment.isLoading = false
    }
}
