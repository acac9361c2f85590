/*
 * Maps each child element of the response to a Publication2 holding only its latest-issue fields
 * and emits the whole list at once through Single.just; dates are parsed by one shared formatter.
 */
package app.articles2

import app.events.DateFormats
import app.xml.XmlNode
import com.evsanor.pressreader.android.core.catalog.Publication2
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Function
import java.text.ParseException
import java.util.Date

/**
 * Reads the answer of LatestIssueInfoCall: one element per publication with its latest issue
 * (dates in DateFormats.dateFormat, versions and the preview size of the first page).
 */
class ReadIssuesMapper : Function<XmlNode, SingleSource<List<Publication2>>> {
    override fun apply(response: XmlNode): SingleSource<List<Publication2>> {
        val list = ArrayList<Publication2>()
        for (node in response.children) {
            // A child without a cid is skipped, so the list may be shorter than the response.
            val cid = node.attribute("cid") ?: continue
            val publication = Publication2()
            publication.cid = cid
            publication.latestDate = parseDate(node.attribute("latest-date"))
            publication.activatedDate = parseDate(node.attribute("activated-date"))
            publication.expungeVersion = DateFormats.optGetValue(node, "expunge-version", "")
            publication.layoutVersion = DateFormats.parseIntOr(0, node.attribute("layout-version"))
            publication.radioDisabled = DateFormats.parseFlag(node.attribute("radio-disabled"))
            publication.issueVersion = DateFormats.parseIntOr(0, node.attribute("issue-version"))
            publication.previewWidth = DateFormats.parseIntOr(0, node.attribute("preview-width"))
            publication.previewHeight = DateFormats.parseIntOr(0, node.attribute("preview-height"))
            list.add(publication)
        }
        return Single.just(list)
    }

    private fun parseDate(value: String?): Date? {
        if (value.isNullOrEmpty()) return null
        return try {
            // The formatter is one shared instance, so each parse holds its lock to keep
            // concurrent callers off it.
            synchronized(DateFormats.dateFormat) { DateFormats.dateFormat.parse(value) }
        } catch (e: ParseException) {
            // A malformed date becomes null like a missing one, instead of failing the whole list.
            null
        }
    }
}
