/*
 * Makes one object serve either as a NestedScrollView listener that toggles a book details
 * toolbar, or as an Rx Consumer and Function over a lambda.
 */
package app.search2

import android.graphics.Rect
import android.view.View
import androidx.core.widget.NestedScrollView
import com.evsanor.pressreader.android.books.BookDetailsFragment

class BookDetailsScrollListener(val target: Any) :
    io.reactivex.functions.Consumer<Any?>, io.reactivex.functions.Function<Any?, Any?>, NestedScrollView.OnScrollChangeListener {
    override fun onScrollChange(view: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        (target as BookDetailsFragment).apply {
            val scrollBounds = Rect()
            scrollView?.getHitRect(scrollBounds)
            val bookItemSearchFilterText = bookTitle
            // getLocalVisibleRect overwrites scrollBounds and returns true while any part of
            // bookTitle is on screen, so the toolbar title and subtitle appear only after it
            // scrolls fully away.
            if (bookItemSearchFilterText != null && bookItemSearchFilterText.getLocalVisibleRect(
                    scrollBounds
                )
            ) {
                toolbarTitle?.visibility = View.GONE
                toolbarSubtitle?.visibility = View.GONE
            } else {
                toolbarTitle?.visibility = View.VISIBLE
                toolbarSubtitle?.visibility = View.VISIBLE
            }
        }
    }
    /**
     * accept and apply need a function target, while onScrollChange() needs a BookDetailsFragment.
     */
    override fun accept(t: Any?) {
        (target as (Any?) -> Any?).invoke(t)
    }

    /**
     * apply also casts the lambda's result to SingleSource, and fails with a ClassCastException
     * for any other result.
     */
    override fun apply(t: Any?): Any? =
        (target as (Any?) -> Any?).invoke(t) as io.reactivex.SingleSource<*>
}
