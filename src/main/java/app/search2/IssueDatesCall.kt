/*
 * Fetches issue dates for one publication with a blocking get-issue-dates request run as a
 * Callable. It builds the request body, lets the date element listeners collect entries into a
 * list, sorts them with IssueDateDescendingComparator and drops any dated after the end date.
 */
package app.search2

import app.account.AffiliationHolder
import app.catalog3.ApiRequest
import app.catalog3.IssueDateDescendingComparator
import app.catalog3.IssueDateListCollector
import app.catalog3.IssueDateListener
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

class IssueDatesCall(@JvmField val cids: List<String>, @JvmField val data: Pair<*, *>,
                     @JvmField val apply: Boolean, @JvmField val skip: LatestIssuesRepository,
                     @JvmField val end: Ref.ObjectRef<Date?>) : Callable<List<IssueDateInfo>> {

    override fun call(): List<IssueDateInfo> {
        // Only the first CID is used, and an empty list throws NoSuchElementException.
        val cId = cids.first()
        val service = data.first as Service
        // With apply false the limit is 0 and no limit element is sent. For example, apply true
        // with pageSize 20 appends <limit>20</limit>.
        val limit = if (apply) skip.pageSize else 0
        val endDate = end.element
        // Element order is CID, optional end-date, format, then optional limit.
        var body = "<CID>$cId</CID>"
        if (endDate != null) {
            // A new SimpleDateFormat is made per call because that class is not thread safe. The
            // date is written as yyyy-MM-dd in the US locale.
            body = body + "<end-date>" + SimpleDateFormat("yyyy-MM-dd", Locale.US).format(endDate) + "</end-date>"
        }
        body = body + "<format>simple</format>"
        if (limit > 0) {
            body += "<limit>$limit</limit>"
        }
        val result = ArrayList<IssueDateInfo>()
        // Both listeners receive the same holder, so they share one date slot while the response
        // is parsed.
        val dateHolder = AffiliationHolder<Date>()
        ApiRequest("get-issue-dates", false).apply {
            this.body = body
            root.getChild("date").apply {
                setStartElementListener(IssueDateListCollector(dateHolder, result))
                setEndTextElementListener(IssueDateListener(dateHolder))
            }
        }.execute(service, null)
        // Sorting happens before filtering, so the returned list keeps the comparator's order.
        Collections.sort(result, IssueDateDescendingComparator())
        // Keep only issues dated on or before the end date
        return if (endDate != null) result.filter { !it.date.after(endDate) } else result
    }
}
