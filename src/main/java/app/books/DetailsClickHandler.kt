/*
 * Handles two kinds of click, chosen by index. With 0 it toggles a BookDetailsFragment's
 * description between a three-line ellipsized preview and the full text. With any other index it
 * opens the article of an ArticleDetailsView through that view's listener. The target is stored
 * untyped and cast on every click, so its type must match the index.
 */
package app.books

import android.text.TextUtils
import android.view.View

import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.books.BookDetailsFragment
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView

import app.account.UiHandlerHolder

internal class DetailsClickHandler internal constructor(
    val index: Int, target: Any
) : View.OnClickListener {
    val arg: Any
    override fun onClick(view: View) {
        // The fragment's initialized flag is read as "expanded": when it is true the description
        // collapses, when it is false it expands, and the flag is flipped after either branch.
        if (index == 0) {
            val fragment = this.arg as BookDetailsFragment
            if (fragment.initialized) {
                val expansionTextView = fragment.expansionTextView
                if (expansionTextView != null) {
                    expansionTextView.text = fragment.getString(R.string.books_description_show_more)
                }
                val descriptionText = fragment.descriptionText
                if (descriptionText != null) {
                    descriptionText.maxLines = 3
                }
                val descriptionText2 = fragment.descriptionText
                if (descriptionText2 != null) {
                    descriptionText2.ellipsize = TextUtils.TruncateAt.END
                }
                UiHandlerHolder.init()
                // Only collapsing schedules a scroll: ScrollToViewRunnable for the fragment runs
                // 150 ms later on UiHandlerHolder's handler.
                UiHandlerHolder.handler.postDelayed(ScrollToViewRunnable(fragment), 150)
            } else {
                val expansionTextView2 = fragment.expansionTextView
                if (expansionTextView2 != null) {
                    expansionTextView2.text = fragment.getString(R.string.books_description_show_less)
                }
                val descriptionText3 = fragment.descriptionText
                if (descriptionText3 != null) {
                    // Int.MAX_VALUE lines together with a null ellipsize show the whole
                    // description.
                    descriptionText3.maxLines = Int.MAX_VALUE
                }
                val descriptionText4 = fragment.descriptionText
                if (descriptionText4 != null) {
                    descriptionText4.ellipsize = null
                }
            }
            // xor true flips the flag; true becomes false, so the next click takes the other
            // branch.
            fragment.initialized = fragment.initialized xor true
        } else {
            (this.arg as ArticleDetailsView).listener.openArticle(
                (this.arg as ArticleDetailsView).article
            )
        }
    }
    
    init {
        this.arg = target
    }
}
