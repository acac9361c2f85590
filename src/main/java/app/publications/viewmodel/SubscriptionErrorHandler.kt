package app.publications.viewmodel

import app.account.ActionResult
import app.account.DialogAction
import app.di3.AppContext
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.core.catalog.Publication2

/**
 * A failed add to or removal from My publications: the selection goes back to what it was before
 * the request ([wasSubscribed]), and the screen is asked to show an error whose retry runs the
 * same toggle again. Nothing happens once the view model is cleared.
 */
class SubscriptionErrorHandler(
    private val viewModel: PublicationsViewModel,
    private val newspaper: Publication2,
    private val wasSubscribed: Boolean,
    private val trackEvent: Boolean
) : (Throwable) -> Unit {

    override fun invoke(error: Throwable) {
        if (viewModel.cleared) return
        if (wasSubscribed) {
            viewModel.selectedNewspapers.add(newspaper)
        } else {
            viewModel.selectedNewspapers.remove(newspaper)
        }
        viewModel.updateScreenState()
        val context = AppContext.getInstance().context
        viewModel.uiEvents.value = ActionResult(
            title = context.getString(R.string.error_dialog_title),
            message = context.getString(R.string.error_connection),
            positiveAction = DialogAction(
                context.getString(R.string.btn_retry),
                Runnable { viewModel.toggleSubscription(newspaper, trackEvent) }
            ),
            negativeAction = DialogAction(context.getString(R.string.btn_cancel), null),
        )
    }
}
