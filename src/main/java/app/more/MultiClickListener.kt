/*
 * Click handler with two modes. Mode 0 asks on the More screen whether to attach logs to feedback,
 * with yes and no wired to the two feedback listeners. Any other mode handles a payment plan tap
 * on PaymentOptionsFragment: it stores the plan and resolves the service. It then shows a loading
 * dialog if the service is authorized, or opens authorization and listens for service updates.
 */
package app.more

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import app.feedback.SendFeedbackListener
import app.feedback.SendFeedbackWithLogsListener
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.ServiceManager
import com.evsanor.pressreader.android.oem.fragment.more.MoreFragment
import com.evsanor.pressreader.android.paymentflow.fragment.PaymentOptionsFragment
import app.purchase2.PaymentPlan
import app.payment2.ServiceMatchPredicate
import app.payment2.SetServiceAction
import app.di3.AppContext
import app.events2.ServicePair
import app.onboarding.LoadingDialog
import bus.EventBus

class MultiClickListener(private val mode: Int, private val source: Any, private val extra: Any) :
    View.OnClickListener {
    override fun onClick(v: View) {
        when (mode) {
            0 -> {
                val anchor = source as View
                val fragment = extra as MoreFragment
                val context = anchor.context
                // The yes listener gets both the context and the fragment's disposables, while the
                // no listener gets only the context.
                val subject = fragment.disposables
                AlertDialog.Builder(context, R.style.Theme_Pressreader_Info_Dialog_Alert)
                    .setTitle(R.string.more_send_us_feedback)
                    .setMessage(R.string.more_send_us_feedback_logs)
                    .setPositiveButton(R.string.btn_yes, SendFeedbackWithLogsListener(context, subject))
                    .setNegativeButton(R.string.btn_no, SendFeedbackListener(context))
                    .show()
            }
            else -> {
                val mView = source as PaymentOptionsFragment
                mView.selectedPlan = extra as PaymentPlan
                val manager: ServiceManager = AppContext.getInstance().getServiceManager()
                // The service is looked up by the name from the issues response. If the manager
                // has no match, the response's own service is used as the fallback.
                val currentService: Service? = manager.findService(mView.issuesResponse?.service?.getName())
                val newService = currentService ?: mView.issuesResponse?.service
                // Authorization is read from the managed service when one is found, otherwise from
                // the fallback. With neither, the result is false and the authorization branch
                // runs.
                val isFree = if (currentService != null) {
                    currentService.isAuthorized()
                } else {
                    newService?.isAuthorized() ?: false
                }
                if (isFree) {
                    mView.selectedPlan?.let {
                        // A loading dialog appears only for an available plan; an unavailable plan
                        // leaves the screen unchanged.
                        if (it.isAvailable()) {
                            val t = mView.loadingDialog
                            // Any earlier loading dialog is dismissed and cleared first, so
                            // repeated taps keep at most one dialog open and referenced.
                            if (t != null) {
                                t.dismiss()
                                mView.loadingDialog = null
                            }

                            val dialog = LoadingDialog(mView.activity)
                            dialog.show()
                            mView.loadingDialog = dialog
                        }
                    }
                } else {
                    // Authorize first, then come back to the payment options
                    val bundle = Bundle()
                    bundle.putBoolean("return_to_payment", true)
                    bundle.putParcelable("get_issues_result", mView.issuesResponse)
                    // Authorization opens on the fragment's dialog router with request code 2002.
                    // The bundle carries the return flag and the issues response.
                    AppContext.getInstance().getNavigationController()
                        .showAuthorization(mView.dialogRouter, bundle, 2002)
                    // ServiceMatchPredicate decides which service updates reach the handler. The
                    // subscription is kept in the fragment's disposables.
                    mView.disposables.add(
                        EventBus.listen(ServicePair::class.java)
                            .filter(ServiceMatchPredicate(mView))
                            .subscribe(SetServiceAction(mView))
                    )
                }
            }
        }
    }
}
