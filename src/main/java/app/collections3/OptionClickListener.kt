/*
 * One listener class handles two unrelated clicks. In mode 0 it syncs a collection into the
 * adapter's selected and checked sets from the row checkbox and then posts event code 5. In other
 * modes it builds a themed popup from the toolbar's items, anchors it to the view passed in as
 * extra and keeps it on the toolbar.
 */
package app.collections3

import android.view.View
import app.ui.ThemedPopupMenu
import com.evsanor.pressreader.android.publications.view.PublicationsListToolbar
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import menu.MenuAdapter as PopupItemAdapter
import app.events.CollectionEvent
import bus.EventBus

// Mode 0 toggles a collection's selection; any other mode opens the toolbar's popup menu.
internal class OptionClickListener(
    private val mode: Int, private val owner: Any, private val extra: Any
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (mode) {
            0 -> {
                val holder = owner as ArticleLink.BaseCollectionHolder

                val collection = extra as Collection

                // The checkbox state is read at click time, and both sets always change together,
                // so they stay in step.
                if (holder.checkBox.isChecked) {
                    holder.articleLink.selected.add(collection)
                    holder.articleLink.checked.add(collection)
                } else {
                    holder.articleLink.selected.remove(collection)
                    holder.articleLink.checked.remove(collection)
                }

                // The event is posted only after both sets are updated, so its receivers see the
                // new state.
                EventBus.post(CollectionEvent(5))
            }

            else -> {
                val toolbar = owner as PublicationsListToolbar
                // The popup is anchored to the view passed as extra, not the clicked view, which
                // this local name shadows.
                val v = extra as View

                val popupMenu = ThemedPopupMenu.create(toolbar.context)
                popupMenu.setAdapter(PopupItemAdapter(toolbar.context, toolbar.items))
                popupMenu.anchorView = v
                popupMenu.show()

                // Each click builds a new popup, and the toolbar keeps only the latest one.
                toolbar.popupMenu = popupMenu
            }
        }
    }
}
