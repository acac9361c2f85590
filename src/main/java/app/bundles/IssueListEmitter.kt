package app.bundles

import android.content.Context
import app.api.IssueRequest
import app.flow.ActionHandler
import app.flow.IssueFetchCallback
import app.issues.IapIssueState
import app.network.RadioRequestHelper
import app.providers.DataProviders
import com.evsanor.pressreader.android.ui.IssuePresenter
import j1.h_2
import j1.q_2
import java.util.ArrayList
import kotlin.math.pow

class IssueListEmitter(private val owner: Any) : xu.e_2<Any?>, h_2, tu.u_2<Any> {
    /**
     * From e upward it returns (b*d + c)^a, below it d times q.d; e.g. a=2, b=1, c=1 at d=3 gives
     * 16.
     */
    override fun a(d: Double): Double {
        val q = owner as q_2
        val x = q.b * d
        return if (d >= q.e) (x + q.c).pow(q.a) else d * q.d
    }

    override fun accept(e: Any?) {
        (owner as (Any?) -> Unit).invoke(e)
    }

    override fun b(emitter: hv.b_2.a_2<Any>) {
        val p = owner as IssuePresenter
        val a = p.uiState.currentIssue
        // A null service counts as offline; either way a fixed empty state is emitted and no
        // request is sent.
        if (a.service?.isOffline != false) {
            emitter.b(IapIssueState(false, true, ArrayList(), 0, false, ""))
            return
        }
        val cid = a.cid
        val date = p.uiState.currentIssue.issueDate.date
        val service = p.uiState.currentIssue.service!!
        val r = p.issueRepository
        val d = r.dataProviders
        // Without an issue date no request is made and the same fixed empty state is emitted.
        val single = date?.let { date ->
            val sb = StringBuilder().apply {
                append(
                    "<CID>" + cid + "</CID><issueDate>" +
                            DataProviders.dateFormat().format(date) +
                            "</issueDate><emulate>1</emulate>"
                )
                if (!d.config.appInfo.isNonGoogleStore) {
                    append("<google-store>1</google-store>")
                }
                if (service.allowsDeviceIds()) {
                    with(d.generalInfo) {
                        append("<advertising-id>$advertisingId</advertising-id>")
                        append("<vendor-id>$vendorId</vendor-id>")
                    }
                    val sharedPreferences = d.context
                        .getSharedPreferences("BranchAnalytics", Context.MODE_PRIVATE)
                    // The force flag is sent once and then cleared, so later requests omit it
                    // until it is set again.
                    if (sharedPreferences.getBoolean("ForceUpdatingIds", false)) {
                        append("<force-update-ids>1</force-update-ids>")
                        sharedPreferences.edit().putBoolean("ForceUpdatingIds", false).apply()
                    }
                }
            }
            hv.r_2(
                RadioRequestHelper.execute(
                    d.remote,
                    IssueRequest(service.endpoint, "get-issues", sb.toString())
                ),
                ActionHandler(0, IssueFetchCallback(r))
            )
                .l(qv.a_2.c)
        } ?: tu.r_2
            .k(IapIssueState(false, true, ArrayList(), 0, false, ""))

        // Waits for the request and hands its result to the emitter
        emitter.b(single.f())
    }
}
