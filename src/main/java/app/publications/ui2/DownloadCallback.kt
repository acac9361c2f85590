package app.publications.ui2

import android.content.ComponentCallbacks
import app.ui.Listener as OptionsMenu
import com.evsanor.pressreader.android.core.downloading.DownloadService
import com.evsanor.pressreader.android.publications.fragment.PublicationDetailsFragment

/**
 * The same object is cast on each use. accept needs a DownloadService and onChoice needs a
 * PublicationDetailsFragment; any other type throws.
 */
class DownloadCallback: OptionsMenu.ChoiceListener, io.reactivex.functions.Consumer<Any?> {
    private val callbacks: ComponentCallbacks

    constructor(callbacks: ComponentCallbacks) {
        this.callbacks = callbacks
    }

    override fun accept(item: Any?) {
        // The item must be a Boolean.
        val allIssues = item as Boolean
        (callbacks as DownloadService).startDownloading(allIssues)
    }

    override fun onChoice(state: Int) {
        val fragment = callbacks as PublicationDetailsFragment
        fragment.popupMenu?.dismiss()
        val menuButton = fragment.menuButton
        if (menuButton != null) {
            fragment.updateMenuButton(menuButton)
        }
    }
}
