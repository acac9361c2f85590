/*
 * When the parsed page list ends, writes the pages collected in pageHolder to the pages table in
 * one transaction. It first deletes the rows for the issue, then inserts each page, keyed by its
 * issue's lastModified value. Any exception is logged and the transaction ends without being
 * marked successful, so the delete and the inserts roll back together.
 */
package app.layout3

import android.content.ContentValues
import android.sax.EndElementListener
import app.di3.AppContext
import app.layout2.Page
import logging.Logger

class PageSaveListener(pageHolder: ItemList) : EndElementListener {
    val pageHolder: ItemList = pageHolder

    override fun end() {
        @Suppress("UNCHECKED_CAST")
        val pages = pageHolder.items as ArrayList<Page>?
        if (pages == null) {
            // No page element started, so the table is left as it was.
            return
        }
        val cv = ContentValues()
        val db = AppContext.getInstance().myLibraryDataSource.openDatabase()
        if (db != null) {
            try {
                db.beginTransaction()
                // Old rows are deleted using the first page's issue key, while each insert below
                // uses that page's own key.
                if (!pages.isEmpty()) {
                    db.delete(
                        "pages",
                        "my_library_item_id=?",
                        arrayOf(pages[0].issueLayout.getIssue()!!.lastModified.toString())
                    )
                }
                for (page in pages) {
                    // One ContentValues is reused across pages, so clearing it keeps the previous
                    // page's columns out of this row.
                    cv.clear()
                    cv.put("my_library_item_id", page.issueLayout.getIssue()!!.lastModified)
                    cv.put("page_number", page.pageNumber)
                    cv.put("page_name", page.pageLabel)
                    cv.put("section_name", page.sectionName)
                    cv.put("width", page.layoutRect.width)
                    cv.put("height", page.layoutRect.height)
                    cv.put("zoom_scales", page.indexesToString())
                    db.insert("pages", null, cv)
                }
                db.setTransactionSuccessful()
            } catch (e: Exception) {
                Logger.log(e)
            } finally {
                db.endTransaction()
            }
        }
    }
}
