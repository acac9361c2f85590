/*
 * Opens a newspaper from a feed source: the first page supplies the publication name, parsed issue
 * date and cid, which reach the listener inside a NewspaperInfo.
 */
package app.articlepreview

import android.view.View
import lanrirel.HomeFeedListener
import app.feed.model.FeedSource
import app.feeddata.PageItem
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo

internal class PageSetClickListener(private val pageSet: FeedSource, private val listener: HomeFeedListener) :
    View.OnClickListener {
    override fun onClick(v: View) {
        try {
            val page = pageSet.pages[0] as PageItem
            val newspaper = NewspaperInfo()
            newspaper.title = page.publicationName
            newspaper.date = PageItem.dateFormat.parse(page.issueDate)
            newspaper.id = page.cid
            listener.onNewspaperSelected(newspaper)
        } catch (ex: Exception) {
            timber.log.Timber.Forest.d(ex)
        }
    }
}
