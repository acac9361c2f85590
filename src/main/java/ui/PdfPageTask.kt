/*
 * Runs PdfThumbnailTask's work, then queues postExecute on the UI handler once super.run has
 * returned without throwing.
 */
package ui

import android.widget.ImageView
import app.account.UiHandlerHolder
import app.library.MyLibraryItem
import ep.odyssey.PdfDocument

class PdfPageTask(document: PdfDocument?, view: ImageView?, item: MyLibraryItem?, maxSize: Int, pageIndex: Int, postExecute: Runnable) : PdfThumbnailTask(document, view, item, pageIndex, maxSize) {

    val postExecute: Runnable

    init {
        this.postExecute = postExecute
    }

    override fun run() {
        super.run()

        UiHandlerHolder.init()
        UiHandlerHolder.handler.post(postExecute)
    }
}
