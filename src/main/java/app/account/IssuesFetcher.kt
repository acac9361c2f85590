/*
 * Builds and sends the get-issues XML request for the issue held in the OrderHelper state, then
 * packages the parsed reply into a GetIssuesResponse. The body is assembled from state, billing,
 * pending purchase and device data. Element listeners collect the reply into a result map and two
 * lists that feed the response. On a "0" result it syncs the library, resets the item's download
 * flags and waits briefly; otherwise it records the newspaper title. With no issue date it sends
 * nothing and returns null.
 */
package app.account

import android.content.Context
import android.text.TextUtils
import app.di3.AppContext
import app.net.BundleElementListener
import app.net.ExternalServiceElementListener
import app.net.IssueElementListener
import app.catalog3.IapProductListener
import app.catalog3.ApiRequest as XmlRequest
import app.pageslider.thumbs.PreferenceWriter.setPreference
import com.evsanor.pressreader.android.core.GetIssuesResponse
import java.text.SimpleDateFormat
import java.util.LinkedList
import java.util.Locale
import java.util.concurrent.Callable

/**
 * Makes the get-issues request for the issue selected in [OrderHelper].
 * Should be called from a background thread.
 */
class IssuesFetcher(private val loader: OrderHelper) : Callable<GetIssuesResponse?> {
    /**
     * Blocks the calling thread on the request and then for up to five seconds of polling.
     */
    override fun call(): GetIssuesResponse? {
        val b = loader
        val issueDateInfo = b.state.issueDate
        var response: GetIssuesResponse? = null

        if (issueDateInfo != null) {
            val newspaperCode = b.state.newspaperCode
            val date = issueDateInfo.date
            val subscribed = b.state.isSubscribed
            val service = b.state.service
            val pendingRequest = b.pendingRequest
            val freeIssue = b.state.isFreeIssue

            val map = java.util.HashMap<String, String>()
            val stringBuilder = StringBuilder()
            stringBuilder.append("<CID>").append(newspaperCode).append("</CID>")
            // Locale.US keeps the yyyy-MM-dd date in ASCII digits whatever the device locale is.
            stringBuilder.append(
                "<issueDate>" + SimpleDateFormat(
                    "yyyy-MM-dd",
                    Locale.US
                ).format(date) + "</issueDate>"
            )
            stringBuilder.append(
                if (subscribed) "<include-supplements>1</include-supplements>" else ""
            )

            var sku: String? = null
            var token: String? = null
            if (AppContext.getInstance().getConfiguration().billing.enabled) {
                stringBuilder.append("<google-store>1</google-store>")
                if (pendingRequest != null) {
                    sku = pendingRequest.sku
                    token = pendingRequest.token
                    // sku and token are sent only as a pair, and userid only when it is non-empty.
                    if (sku != null && token != null) {
                        stringBuilder.append("<sku>$sku</sku>")
                        stringBuilder.append("<token>$token</token>")
                        val userId = pendingRequest.userId
                        if (!TextUtils.isEmpty(userId)) {
                            stringBuilder.append("<userid>$userId</userid>")
                        }
                    }
                }
            }
            if (freeIssue) {
                stringBuilder.append("<skip-message-queue>1</skip-message-queue>")
            }
            // The reader confirmed the price the server quoted (ConfirmPurchaseListener): the order is charged.
            if (b.dialogShown) {
                stringBuilder.append("<purchase-confirmed>1</purchase-confirmed>")
            }
            // The non-null assertion throws if the state holds no service; advertising and vendor
            // IDs are sent only for the primary service.
            if (service!!.isPrimary()) {
                stringBuilder.append("<advertising-id>")
                    .append(AppContext.getInstance().deviceInfo.advertisingId)
                    .append("</advertising-id>")
                    .append("<vendor-id>")
                    .append(AppContext.getInstance().deviceInfo.vendorId)
                    .append("</vendor-id>")

                val context = AppContext.getInstance().context
                val sharedPreferences = context.getSharedPreferences("BranchAnalytics", Context.MODE_PRIVATE)
                val forceUpdate = sharedPreferences.getBoolean("ForceUpdatingIds", false)
                // The force-update flag is sent once and then cleared, so later requests omit it
                // until something sets it again.
                if (forceUpdate) {
                    stringBuilder.append("<force-update-ids>1</force-update-ids>")
                    setPreference(sharedPreferences, "ForceUpdatingIds", false)
                }
            }
            val request = XmlRequest("get-issues", false)
            request.body = stringBuilder.toString()
            // The listeners are given the map and lists that are read back after execute to build
            // the response.
            request.root.getChild("issue").setStartElementListener(IssueElementListener(map))
            val forceDownload = LinkedList<Any>()
            val bundles = LinkedList<Any>()
            request.root.getChild("products").getChild("product-id")
                .setStartElementListener(IapProductListener(date, forceDownload))
            request.root.getChild("internal-bundle-products").getChild("bundle")
                .setStartElementListener(BundleElementListener(bundles))
            request.root.getChild("external-service")
                .setStartElementListener(ExternalServiceElementListener(map))
            request.execute(service, null)

            response = GetIssuesResponse(
                map,
                if (forceDownload.size > 0 && sku == null && token == null) forceDownload else null,
                bundles,
                service,
                subscribed,
                freeIssue
            )

            response.isDialogShown = b.dialogShown
            // A result of "0" means success. Only then is the library synced and the item's
            // download started (pending, not held).
            if ("0" == map["result"]) {

                val catalog = b.issueRepository
                val libraryService = b.state.service

                // Locking on the repository serializes this sync with any other code that
                // synchronizes on the same object.
                synchronized(catalog) {
                    catalog.syncMyLibrary(libraryService)
                }
                val repository = b.issueRepository
                val state = b.state
                val cid = state.newspaperCode
                val issueDate = state.issueDate!!.date

                val libraryItem = repository.findByCidAndDate(cid, issueDate)
                if (libraryItem != null) {
                    libraryItem.setDownloading(false)
                    libraryItem.isWaitingForDownload = false
                }
                // Give the library sync up to five seconds to settle.
                var millis: Long = 5000
                // Polls every 250 ms for at most 5000 ms, so at most 20 sleeps. It stops early
                // once the item reports incomplete, the item was not found, or the thread is
                // interrupted. An interrupt during sleep throws out of call.
                while (!Thread.currentThread().isInterrupted &&
                    libraryItem != null && !libraryItem.isIncomplete() &&
                    millis > 0
                ) {
                    Thread.sleep(250)
                    millis -= 250
                }
            } else {
                val dataStore = b.dataStore
                val state = b.state
                val newspaper = dataStore.getNewspaper(state.service, state.newspaperCode)
                // For any other result the map gets the newspaper's title for this service and
                // code, or an empty string when none is found.
                map["issue-title"] = newspaper?.title ?: ""
            }

        }
        return response
    }
}
