/*
 * Fetches issue dates for several publications with one blocking get-multiple-issue-dates request.
 * The CIDs are joined into one element, paging uses page-size and skip, and parsed dates are
 * sorted with IssueDateComparator. The result is returned without client-side date filtering.
 */
package app.search2

import android.text.TextUtils
import app.account.AffiliationHolder
import app.catalog3.ApiRequest
import app.catalog3.IssueDateCollector
import app.catalog3.IssueDateComparator
import app.catalog3.PublishDateListener
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo
import kotlin.jvm.internal.Ref
import kotlin.Pair
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Collections
import java.util.Date
import java.util.Locale
import java.util.concurrent.Callable

class MultipleIssueDatesCall(@JvmField val cids: List<String>, @JvmField val end: Ref.ObjectRef<Date?>,
                             @JvmField val apply: Boolean, @JvmField val skip: LatestIssuesRepository,
                             @JvmField val offset: Int, @JvmField val data: Pair<*, *>) : Callable<List<IssueDateInfo>> {

    override fun call(): List<IssueDateInfo> {
        val endDate = end.element
        val service = data.first as Service
        val limit = if (apply) skip.pageSize else 0
        // For example, cids a, b and c give <CIDs>a,b,c</CIDs>.
        var body = "<CIDs>" + TextUtils.join(",", cids) + "</CIDs>"
        // The end date is sent only together with a page size, so with apply false neither element
        // appears. IssueDatesCall, by contrast, sends the end date regardless of the limit.
        if (limit > 0) {
            if (endDate != null) {
                body = body + "<end-date>" + SimpleDateFormat("yyyy-MM-dd", Locale.US).format(endDate) + "</end-date>"
            }
            body += "<page-size>$limit</page-size>"
        }
        // Skip is always sent, even without a page size. For example, offset 40 gives
        // <skip>40</skip>.
        body = body + "<skip>" + offset + "</skip>"

        val result = ArrayList<IssueDateInfo>()
        val dateHolder = AffiliationHolder<Date>()
        ApiRequest("get-multiple-issue-dates", false).apply {
            this.body = body
            root.getChild("date").apply {
                setStartElementListener(IssueDateCollector(dateHolder, result))
                setEndTextElementListener(PublishDateListener(dateHolder))
            }
        }.execute(service, null)

        // Unlike the single-publication call, no entries after the end date are removed here.
        Collections.sort(result, IssueDateComparator())
        return result
    }
}
