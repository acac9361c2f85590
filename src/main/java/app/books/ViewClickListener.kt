/*
 * Handles clicks for one of two targets, chosen by type. Type 0 asks a BooksListItemView's
 * listener to apply a new-releases book filter titled with the localized new-releases string. Any
 * other type asks a NewOrderFragment to download the selected issue unless its download progress
 * is disabled.
 */
package app.books

import android.view.View
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.books.BooksListItemView
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.createBooksFilter
import com.evsanor.pressreader.android.thumbnail.NewspaperDownloadProgress
import com.evsanor.pressreader.android.ui.NewOrderFragment

// The type selects which target's click handling runs.
class ViewClickListener(
        private val type: Int,
        private val target: Any
) : View.OnClickListener {
    override fun onClick(v: View?) = when (type) {
        0 -> {
            (target as BooksListItemView).let {
                it.listener?.onFilterClick(
                    createBooksFilter(
                        it.context.getString(R.string.new_releases),
                        NewspaperFilter.BookSection(
                            bookFilterType = NewspaperFilter.BookSection.Type.NEWS_RELEASES
                        )
                    )
                )
            }
            // The let block ends in a nullable call, so an explicit Unit keeps this branch, and
            // the when expression, of type Unit as onClick requires.
            Unit
        }
        else -> (target as NewOrderFragment).run {
            // A null downloadProgress is not equal to Disabled, so the download still starts.
            if (downloadProgress?.state != NewspaperDownloadProgress.State.Disabled) {
                downloadSelectedIssue(2)
            }
        }
    }
}
