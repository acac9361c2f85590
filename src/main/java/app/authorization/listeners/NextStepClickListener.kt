/*
 * On click, opens the configured authorization URL if there is one, and finishes the fragment on
 * tablets. Otherwise it moves the flipper forward to the email page, which is first prefilled and
 * set up to submit on Done.
 */
package app.authorization.listeners

import android.view.View
import android.view.inputmethod.EditorInfo
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.accounts.authorization.fragments.AuthorizationFragment
import app.di3.AppContext
import display.DensityUtils
import layouts.AuthorizationBinding
import strings.isNotNullOrBlank

class NextStepClickListener(
    private val fragment: AuthorizationFragment,
    private val binding: AuthorizationBinding
) : View.OnClickListener {
    override fun onClick(v: View) {
        val url = fragment.viewModel.appConfiguration.authorization.url
        // A configured URL is opened instead of moving on to the email page.
        if (url.isNotNullOrBlank) {
            AppContext.get().navigationController.openLink(fragment.requireContext(), url)
            if (DensityUtils.isTablet) {
                fragment.finish()
            }
            return
        }
        binding.emailPage.emailInput.let { layoutLogin ->
            layoutLogin.editText?.setText(fragment.authorizationForm.login.editText?.text)
            layoutLogin.editText?.imeOptions = EditorInfo.IME_ACTION_DONE
            // Any earlier editor listener is replaced; Done on this field posts a RecoveryAction
            // with its text.
            layoutLogin.editText?.setOnEditorActionListener(ImeSubmitListener(layoutLogin, fragment))
        }
        binding.flipper.apply {
            setInAnimation(fragment.requireContext(), R.anim.slide_left_in)
            setOutAnimation(fragment.requireContext(), R.anim.slide_left_out)
            showNext()
        }
    }
}
