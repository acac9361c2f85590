/*
 * Builds one issue-list result for the presenter's pending request. If the service is offline or
 * missing, or there is no issue date, it gives a fixed default IapIssueState with an empty list.
 * Otherwise it composes a tagged request body, runs a get-issues request, maps the response
 * through the fetch callback and blocks until it arrives. In invoke, the same owner also serves as
 * a transfer curve, and in accept as a consumer.
 */
package app.bundles

import android.content.Context
import app.api.IssueRequest
import app.flow.ActionHandler
import app.flow.IssueFetchCallback
import app.iap.IapIssueState
import radio.RadioRequestHelper
import app.providers.DataProviders
import com.evsanor.pressreader.android.ui.IssuePresenter
import androidx.compose.ui.graphics.colorspace.TransferParameters
import java.util.ArrayList
import kotlin.math.pow

class IssueListEmitter(private val owner: Any) : io.reactivex.functions.Consumer<Any?>, io.reactivex.SingleOnSubscribe<Any> {
    /**
     * From d upward it returns (a*x + b)^gamma, below it x times c; e.g. gamma=2, a=1, b=1 at x=3
     * gives 16.
     */
    fun invoke(d: Double): Double {
        val q = owner as TransferParameters
        val x = q.a * d
        return if (d >= q.d) (x + q.b).pow(q.gamma) else d * q.c
    }

    override fun accept(e: Any?) {
        (owner as (Any?) -> Unit).invoke(e)
    }

    override fun subscribe(emitter: io.reactivex.SingleEmitter<Any>) {
        val p = owner as IssuePresenter
        val a = p.uiState.pendingRequest
        // The check is true both for an offline service and for a null one, so either case ends
        // here with the default state.
        if (a.service?.isOffline != false) {
            emitter.onSuccess(IapIssueState(false, true, ArrayList(), 0, false, ""))
            return
        }
        val cid = a.newspaperCode
        val date = p.uiState.pendingRequest.issueDate?.date
        // This cannot be null, since a null service returned above.
        val service = p.uiState.pendingRequest.service!!
        val r = p.issueRepository
        val d = r.dataProviders
        // Without an issue date no request is made, and the same default state as in the offline
        // case is returned.
        val single = date?.let { date ->
            val sb = StringBuilder().apply {
                append(
                    "<CID>" + cid + "</CID><issueDate>" +
                            DataProviders.dateFormat().format(date) +
                            "</issueDate><emulate>1</emulate>"
                )
                // Adds the Google store tag unless the app info marks a non-Google store.
                if (!d.config.appInfo.isNonGoogleStore) {
                    append("<google-store>1</google-store>")
                }
                // Device ids are added only when the service allows them.
                if (service.allowsDeviceIds()) {
                    with(d.generalInfo) {
                        append("<advertising-id>$advertisingId</advertising-id>")
                        append("<vendor-id>$vendorId</vendor-id>")
                    }
                    val sharedPreferences = d.context
                        .getSharedPreferences("BranchAnalytics", Context.MODE_PRIVATE)
                    // The force-update flag is one-shot: it is cleared right after its tag is
                    // added, so only the next request that carries device ids includes it.
                    if (sharedPreferences.getBoolean("ForceUpdatingIds", false)) {
                        append("<force-update-ids>1</force-update-ids>")
                        sharedPreferences.edit().putBoolean("ForceUpdatingIds", false).apply()
                    }
                }
            }
            // The remote result is mapped through ActionHandler(0, IssueFetchCallback(r)) and then
            // observed on the io scheduler.
            io.reactivex.internal.operators.single.SingleMap(
                RadioRequestHelper.execute(
                    d.remote,
                    IssueRequest(service.endpoint, "get-issues", sb.toString())
                ),
                ActionHandler(0, IssueFetchCallback(r))
            )
                .observeOn(io.reactivex.schedulers.Schedulers.io())
        } ?: io.reactivex.Single
            .just(IapIssueState(false, true, ArrayList(), 0, false, ""))

        // Waits for the request and hands its result to the emitter
        emitter.onSuccess(single.blockingGet())
    }
}
