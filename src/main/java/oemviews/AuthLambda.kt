package oemviews

import app.di3.AppContext
import app.issues.NewspaperDetailsViewModel
import app.layout4.ViewModelClickListener2
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.oem.fragment.OemOrderFragment
import com.google.android.material.button.MaterialButton

/**
 * Points the order screen's button at sign-in while the order needs a signed-in reader, and back
 * at the order (startDownload) otherwise. Nothing happens once the fragment has no view.
 */
class AuthLambda(private val fragment: OemOrderFragment, private val viewModel: NewspaperDetailsViewModel) : Function1<Boolean, Unit> {

    override fun invoke(needsSignIn: Boolean) {
        val button = fragment.view?.findViewById<MaterialButton>(R.id.order_btn_ok) ?: return
        if (needsSignIn) {
            button.setOnClickListener {
                AppContext.getInstance().navigation.openSignIn(fragment.dialogRouter, false, false, null)
            }
        } else {
            button.setOnClickListener(ViewModelClickListener2(viewModel))
        }
    }
}
