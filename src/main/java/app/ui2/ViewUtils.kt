package app.ui2

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.view.inputmethod.InputMethodManager

object ViewUtils {

    /** Closes the soft keyboard shown for the view's window; a null view does nothing. */
    @JvmStatic
    fun hideKeyboard(view: View?) {
        if (view == null) {
            return
        }
        val manager = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        manager?.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * A touch on the view or any of its children that is not a text field closes the keyboard;
     * the touch itself is still handled as before.
     */
    @JvmStatic
    fun setupView(view: View) {
        if (view !is EditText) {
            view.setOnTouchListener { v, _ ->
                hideKeyboard(v)
                false
            }
        }
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                setupView(view.getChildAt(i))
            }
        }
    }
}
