/*
 * Puts the library into edit mode through a bus event and selects the long-pressed item; true
 * marks the press handled.
 */
package app.ui.library

import android.view.View
import bus.EventBus
import libraryevents.EditModeEvent
import app.catalog.item.LibraryItemThumbnail

class ThumbnailLongClickListener(
    @JvmField val viewModel: LibraryItemThumbnail
) : View.OnLongClickListener {
    override fun onLongClick(view: View): Boolean {
        EventBus.instance.post(EditModeEvent())
        viewModel.select()
        return true
    }
}
