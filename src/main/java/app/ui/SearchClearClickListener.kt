/*
 * Drops focus and hides the keyboard, then queues TextBlock on the UI handler; unlike the reset
 * listener, it leaves the text in place.
 */
package app.ui

import android.view.View
import com.evsanor.pressreader.android.view.SearchView

class SearchClearClickListener(
        private val searchView: SearchView
) : View.OnClickListener {
    override fun onClick(v: View?) {
        searchView.searchEditText.clearFocus()
        searchView.hideKeyboard()
        searchView.uiHandler.post(TextBlock(searchView))
    }
}
