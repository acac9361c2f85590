/*
 * Handles the trial button click. It may register a back-stack action on the dialog router, then
 * builds a navigation Bundle, opens the trial screen and dismisses the authorization fragment.
 */
package app.authorization.listeners

import android.os.Bundle
import android.view.View
import app.di3.AppContext
import router.BackStackListenerHolder
import com.evsanor.pressreader.android.accounts.authorization.fragments.AuthorizationFragment

class TrialDialogClickListener(private val fragment: AuthorizationFragment) : View.OnClickListener {

    override fun onClick(view: View) {
        val router = fragment.dialogRouter
        if (!fragment.uiState.form.account.isLoading && router != null) {
            // The holder is created before the action because IssuesViewModel receives it, and
            // actionBlock is set afterwards; registration is skipped while the account form is
            // loading.
            val holder = BackStackListenerHolder()
            val action = IssuesViewModel(router, holder, fragment)
            holder.actionBlock = action
            router.addBackStackListener(holder)
        }
        val payloadData: Bundle = when {
            fragment.uiState.restoreArguments -> Bundle(fragment.arguments)
            else -> Bundle()
        }

        // Each flag is written as a boolean, false when it is missing or arguments is null, and it
        // overrides any value copied above.
        listOf(
            "navigate_to_trial_dialog",
            "show_skip_button",
            "show_onboarding_text",
            "skip_registration_confirmation",
            "requestForResult"
        ).forEach { param ->
            payloadData.putBoolean(param, fragment.arguments?.getBoolean(param, false) ?: false)
        }

        // With a null router nothing is navigated or dismissed, even though the Bundle was built.
        router?.also {
            AppContext.component().navigator().navigateToTrial(it, payloadData, fragment.requestCode)
            fragment.dismiss()
        }
    }
}
