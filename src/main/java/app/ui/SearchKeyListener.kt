/*
 * Enter submits on key release: the keyboard is hidden, searchListener's onSubmit runs if a
 * listener is set, and the event is consumed. Enter presses and all other keys return false and
 * pass through.
 */
package app.ui

import android.view.KeyEvent
import android.view.View
import com.evsanor.pressreader.android.view.SearchView

class SearchKeyListener(
        private val searchView: SearchView
) : View.OnKeyListener {

    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            if (event?.action == KeyEvent.ACTION_UP) {
                searchView.hideKeyboard()
                searchView.searchListener?.onSubmit()
                return true
            }
        }
        return false
    }
}
