/*
 * One click listener serves two kinds of view, and mode picks the kind. Mode 0 opens the newspaper
 * issue described by a PageItem through its PageSetView's manager. Any other mode passes an
 * IapProduct to the listener of a BundlePriceButtons.
 */
package app.reading.helpers

import android.view.View
import app.bundles.ui.BundlePriceButtons
import app.gallery.LogUtil
import com.evsanor.pressreader.android.iap.IapProduct
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import com.evsanor.pressreader.android.reading.nativeflow.views.PageSetView
import logging.Logger
import app.feeddata.PageItem

class PageSetClickListener(
    val mode: Int,
    val anchor: Any?,
    val payload: Any?
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (mode) {
            0 -> {
                // These casts sit outside the try, so an anchor or payload that does not match
                // mode 0 throws ClassCastException instead of being logged.
                val item = payload as PageItem
                val pageSetView = anchor as PageSetView
                try {
                    val newspaperInfo = NewspaperInfo()
                    newspaperInfo.cid = item.cid
                    // If issueDate cannot be parsed, control jumps to the catch block, which logs
                    // cid and issueDateText and leaves the newspaper unopened.
                    newspaperInfo.issueDate = PageItem.dateFormat.parse(item.issueDate)
                    newspaperInfo.source = item.ticket
                    pageSetView.manager.openNewspaper(newspaperInfo)
                } catch (e: Exception) {
                    val logger = Logger.shared
                    logger.log(
                        LogUtil.logAndBuild(logger, "PageSetView", "can't open newspaper ").append(item.cid)
                            .append(" from ").append(item.issueDateText).append(" : ").append(e.message).toString()
                    )
                }
            }
            else -> {
                val button = anchor as BundlePriceButtons
                val product = payload as IapProduct
                // When no listener is set on the buttons, the click is silently ignored.
                button.listener?.onProductSelected(product)
            }
        }
    }
}
