/*
 * A RoundedCell for a Book. When the cell is bound, it starts navigation instead of filling a
 * view, passing the book's cid under "book_id". The book opener and progress state are taken from
 * the config once, at construction, and returned unchanged by the overrides.
 */
package app.publications.list

import android.content.Context
import android.os.Bundle
import android.view.View
import app.bookopen.OpenBookHelper
import app.catalog.cell.RoundedCell
import app.di3.AppContext
import books.Book
import catalog4.NewspaperCatalog
import com.evsanor.pressreader.android.publications.adapter.PublicationAdapterConfig
import navigation.NavigationController

class PublicationCellWithBookId(
    config: PublicationAdapterConfig,
    private val bookInfo: Book,
    subscription: io.reactivex.disposables.CompositeDisposable,
    position: Int,
    sectionIndex: Int
) : RoundedCell(
    bookInfo, subscription, "", position, sectionIndex
) {
    val cellData = config.cellData
    val actionsProvider = config.actionsProvider

    override fun getBookOpener(): OpenBookHelper? = cellData

    override fun getProgressState(): NewspaperCatalog? = actionsProvider

    override fun bindView(
        context: Context,
        view: View,
        isScrolling: Boolean
    ) {
        // Every bindView call starts navigation again. The activity is resolved from the context
        // passed in, and the view argument is not used.
        AppContext.get().navigationController().start(
            NavigationController.ActivityResolver.resolve(context),
            Bundle().apply {
                putString("book_id", bookInfo.cid)
            }
        )
    }
}
