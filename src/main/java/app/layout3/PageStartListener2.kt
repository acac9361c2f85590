/*
 * Each page start element becomes a Page appended to pageHolder.items, and the list is created on
 * first use; PageSaveListener later saves this list. A missing or non-numeric PageNumber or
 * ZoomScales entry throws.
 */
package app.layout3

import android.sax.StartElementListener
import app.layout2.IssueLayout
import app.layout2.Page
import app.layout2.TextRect
import org.xml.sax.Attributes

class PageStartListener2(pageHolder: ItemList, libraryItem: IssueLayout) :
    StartElementListener {
    val pageHolder: ItemList
    val libraryItem: IssueLayout

    init {
        this.pageHolder = pageHolder
        this.libraryItem = libraryItem
    }

    override fun start(atts: Attributes) {
        if (pageHolder.items == null) {
            pageHolder.items = ArrayList<Any?>()
        }
        val page = Page()
        page.issueLayout = libraryItem
        page.pageNumber = atts.getValue("PageNumber").toInt()
        page.pageLabel = atts.getValue("PageName")
        page.sectionName = atts.getValue("Section")
        // For example, W=600 and H=800 give "0 0 600 800", which TextRect.parse turns into a rect
        // at the origin.
        var ins = "0 0 " + atts.getValue("W") + " " + atts.getValue("H")
        page.layoutRect = TextRect.parse(ins)
        ins = atts.getValue("ZoomScales")
        val indexes: Array<String> =
            ins.split(",").toTypedArray()
        page.pageIndexes = IntArray(indexes.size)
        for (i in indexes.indices) {
            page.pageIndexes[i] = indexes[i].toInt()
        }
        pageHolder.items?.add(page)
    }
}
