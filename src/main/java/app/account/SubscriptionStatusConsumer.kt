/*
 * Each callback casts the constructor argument to a different type, so an instance works only
 * through the interface matching its argument. onResult needs a PermissionHelper.Request, apply a
 * one-argument function, and accept an OrderHelper. accept uses the OrderHelper's subscription
 * info to choose one outcome: reopen the order, show trial status, point the reader to a
 * subscription plan, or report a server error.
 */
package app.account

import android.text.TextUtils
import androidx.appcompat.app.AlertDialog
import bookmodel.BooksListItem
import app.di3.AppContext
import app.permissions.PermissionHelper
import app.popup.PopupDialog
import com.evsanor.bp.android.R

// Wraps a different target object depending on which callback interface is used.
class SubscriptionStatusConsumer(
    private val loader: Any)
    : io.reactivex.functions.Consumer<Boolean>, io.reactivex.functions.Function<Any, BooksListItem>, OrderHelper.ResultCallback {
    override fun onResult(z: Boolean) {
        val request = loader as PermissionHelper.Request
        // Forwards the result unchanged to the request's callback.
        request.callback.invoke(z)
    }

    override fun apply(p1: Any): BooksListItem {
        @Suppress("UNCHECKED_CAST")
        val function = loader as (Any) -> Any?
        return function.invoke(p1) as BooksListItem
    }

    override fun accept(valuese: Boolean) {
        val b = loader as OrderHelper
        val clientR = b.state.serviceInfo
        val session = b.hotspotManager.account
        // One holder is shared by both buttons of whichever dialog is shown.
        val handled = AffiliationHolder(false)
        if (clientR != null && b.state.service != null) {
            // A true value reopens the order at once, whatever the subscription info says.
            if (valuese) {
                b.retryOpen()
            } else if (clientR.graceDays > 0 && clientR.hasPaidPlan && !clientR.isSubscribed() && !session.isActive() && b.settings.features.showTrialStatus) {
                val sb = StringBuilder()
                sb.append(b.activity.getString(R.string.subscription_plan))
                sb.append("\t\t")
                sb.append(
                    b.activity.getString(R.string.trial_subscription)
                )
                sb.append("\n\n")
                sb.append(b.activity.getString(R.string.remaining_credits))
                sb.append("\t\t")
                sb.append(
                    b.activity.getString(
                        R.string.remaining_credits_format,
                        clientR.graceDays
                    )
                )
                val s = sb.toString()

                // When the activity is finishing, no dialog is shown and the order is neither
                // retried nor reset.
                if (!b.activity.isFinishing) {
                    val builder = AlertDialog.Builder(b.activity)
                    builder.setTitle(b.activity.getString(R.string.account_status))
                    builder.setMessage(s)
                    builder.setCancelable(true)
                    builder.setPositiveButton(
                        b.activity.getString(R.string.btn_confirm),
                        PostClickListener(b, handled)
                    )
                    builder.setNegativeButton(
                        b.activity.getString(R.string.btn_cancel),
                        RetryClickListener(b, handled)
                    )
                    builder.show()
                }
            } else if (clientR.status != 1 && !clientR.hasPaidPlan && !b.state.service!!.isExternalAccount()) {
                val activityR = b.activity
                if (!activityR.isFinishing) {
                    if (!TextUtils.isEmpty(clientR.planId)) {
                        val subPlanId = clientR.planId
                        AppContext.getInstance().getServiceManager().getActiveService()
                        val popupDialog = PopupDialog(
                            b.activity,
                            null,
                            b.state.service
                        )
                        popupDialog.listener = null
                        popupDialog.show(subPlanId)
                    } else {
                        val subWebUrl = b.settings.account.subscriptionWebUrl
                        if (subWebUrl.isNotEmpty()) {
                            b.fragmentRouter.openUrl(activityR, subWebUrl)
                        } else {
                            val builder = AlertDialog.Builder(activityR)
                            builder.setTitle(activityR.getString(R.string.account_status))
                            builder.setMessage(activityR.getString(R.string.dlg_inactive_subscription))
                            builder.setPositiveButton(
                                activityR.getString(R.string.btn_ok),
                                ResetDialogListener(b, handled)
                            )
                            builder.show()
                        }
                    }
                }
            } else {
                // Every remaining case reopens the order.
                b.retryOpen()
            }
        } else if (!b.activity.isFinishing) {
            val builder = AlertDialog.Builder(b.activity)
            builder.setTitle(R.string.error_dialog_title).setMessage(R.string.error_contacting_server).setPositiveButton(
                    R.string.btn_retry,
                    ReloadClickListener(b, handled)
                ).setNegativeButton(
                    R.string.btn_cancel,
                    SignInClickListener(b, handled)
                ).show()
        }
    }
}
