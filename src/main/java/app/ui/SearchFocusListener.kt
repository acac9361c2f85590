/*
 * Calls updateFocusState on every focus change, whether focus was gained or lost.
 */
package app.ui

import android.view.View
import com.evsanor.pressreader.android.view.SearchView

class SearchFocusListener(
        private val searchView: SearchView
) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        searchView.updateFocusState()
    }
}
