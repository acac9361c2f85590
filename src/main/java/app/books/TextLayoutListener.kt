package app.books

import android.view.ViewTreeObserver
import android.widget.TextView
import app.ui2.show
import com.evsanor.pressreader.android.books.BookDetailsFragment

/**
 * Shows the expansion view once the text no longer fits its layout.
 */
class TextLayoutListener(private val textView: TextView, private val fragment: BookDetailsFragment): ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        // The laid-out text differs from the full text once it no longer fits. The listener then
        // removes itself, so this runs only once.
        if (textView.layout.text.toString() != textView.text.toString()) {
            textView.viewTreeObserver.removeOnGlobalLayoutListener(this)
            fragment.expansionTextView?.show()
        }
    }

}
