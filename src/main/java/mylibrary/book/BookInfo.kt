/*
 * Presents a book as IssueInfo: the year returns the book's cid, and the date values are epoch
 * zero or empty.
 */
package mylibrary.book

import app.layout2.IssueInfo
import java.util.Date
import java.util.Locale

class BookInfo(
    val book: MyLibraryBookItem
) : IssueInfo() {
    override fun getYear() = book.getCid()
    override fun getDate() = Date(0)
    override fun getDateDigits() = ""
    override fun formatDate(format: String, timeZone: Locale) = ""
}
