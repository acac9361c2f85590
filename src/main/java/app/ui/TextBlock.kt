package app.ui

import com.evsanor.pressreader.android.view.SearchView

/**
 * Posted after a search box lost its focus: updates its icons and tells its focus listeners once
 * the focus change has settled.
 */
class TextBlock(private val searchView: SearchView) : Runnable {
    override fun run() {
        searchView.updateFocusState()
    }
}
