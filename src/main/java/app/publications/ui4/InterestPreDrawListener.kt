package app.publications.ui4

import android.view.ViewTreeObserver
import app.images.ImageServer
import catalog.Interest
import catalog.InterestImageUrlMapper
import com.evsanor.pressreader.android.publications.view.ActionHandlerHost
import com.evsanor.pressreader.android.publications.view.InterestTagCallback
import com.evsanor.pressreader.android.publications.view.SearchResultsInterestCell
import io.reactivex.functions.Consumer

/**
 * Asks for an interest cell's image once the cell is laid out, so the image URL can carry the
 * image's width. The request is skipped when the cell has been bound to another interest (its
 * tag changed) meanwhile.
 */
class InterestPreDrawListener(
    private val cell: SearchResultsInterestCell,
    private val tag: Int,
    private val host: ActionHandlerHost,
    private val interest: Interest
) : ViewTreeObserver.OnPreDrawListener {

    override fun onPreDraw(): Boolean {
        cell.viewTreeObserver.removeOnPreDrawListener(this)
        if (cell.tag == tag) {
            val width = cell.image.width.takeIf { it > 0 } ?: cell.width
            val callback = InterestTagCallback(cell, tag, host, 0)
            host.disposables.add(ImageServer.getInstance().subscribe(Consumer { server ->
                callback.invoke(InterestImageUrlMapper(interest, width).invoke(server))
            }))
        }
        return true
    }
}
