/*
 * Refreshes a popup's save menu item once an article set's saved state is known. It copies the
 * popup's articles into the set and marks the item saved or not. For a saved set it also shows the
 * earliest date, collection names and, from the bookmarks source, a delete entry, then redraws the
 * list.
 */
package app.articledetails

import android.content.res.Resources
import android.text.TextUtils
import android.widget.BaseAdapter
import android.widget.ListView
import app.content.ArticleItem
import menu.Listener
import app.layout2.Article
import com.evsanor.bp.android.R
import java.util.Date

class PageSetSavedUpdater(
    private val presenter: SmartPopupWindow,
    private val pageSet: Article,
    private val items: ArrayList<Listener>,
    private val resources: Resources
) : io.reactivex.functions.Action {

    override fun run() {
        val alias = presenter
        // Ids are set before hasReferencedIds is read below, so the saved check reflects the
        // popup's current articles.
        alias.articles.let { this.pageSet.setIds(it) }
        // Without a save item nothing changes, not even the list refresh.
        alias.saveItem?.let {
            it.setSaved(this.pageSet.hasReferencedIds())
            if (this.pageSet.hasReferencedIds()) {
                val joinedNames = ArticleItem.joinNames(alias.articles)
                val listener = alias.saveItem
                // Earliest saved date, starting from now
                var earliest = Date()
                for (item in alias.articles!!) {
                    if (item.date.before(earliest)) {
                        earliest = item.date
                    }
                }
                val date = alias.dateFormat.format(earliest)
                val text = alias.themedContext
                listener!!.title = text.getString(R.string.page_set_saved, *arrayOf<Any>(date))
                // The subtitle is only touched when collections are enabled, and an empty name
                // list clears it.
                if (alias.appConfig!!.bookmarks.collectionsEnabled) {
                    alias.saveItem!!.subtitle =
                        if (TextUtils.isEmpty(joinedNames)) "" else "${alias.themedContext.getString(
                            R.string.collections
                        )}: $joinedNames"
                }
                if (alias.listener === ReadingSource.Bookmarks) {
                    val deleteCallback = CallbackWrapper(alias, this.pageSet)
                    // The delete entry is inserted before the current last entry, so that entry
                    // stays at the end.
                    this.items.add(
                        this.items.size - 1,
                        Listener(
                            0, R.drawable.ic_bookmark_delete, this.resources.getString(R.string.btn_delete), null,
                            deleteCallback
                        )
                    )
                }
            }
            val adapter = (alias.contentView as ListView).adapter as BaseAdapter
            adapter.notifyDataSetChanged()
        }
    }
}
