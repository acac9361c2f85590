/*
 * A rounded catalog cell that can scale covers to fit the cell height instead of its width. It
 * does this when the wide-scaling setting is on, and falls back to the parent's width-based
 * scaling when the setting is off.
 */
package app.catalog.cell

import android.graphics.Bitmap
import app.account.NewspaperItem
import app.di3.AppContext
import io.reactivex.disposables.CompositeDisposable

class TallCoverCell(
    newspaper: NewspaperItem,
    subscription: CompositeDisposable,
    baseUrl: String,
    thumbnailSize: Int,
    position: Int,
    freeIssuesEnabled: Boolean,
    autoDownloadAllowed: Boolean
) : RoundedCell(
    newspaper,
    subscription,
    baseUrl,
    thumbnailSize,
    position,
    freeIssuesEnabled,
    autoDownloadAllowed
) {

    /**
     * The setting is read once, when the cell is constructed.
     */
    private val useWideScaling = AppContext.appCtx().config().publications.useWideCoverScaling
    override fun processBitmap(bitmap: Bitmap): Bitmap {
        return if (useWideScaling) {
            // Scale to the cell height; widths below 70% of the cell width are raised to exactly 70%.
            val ratio = position.toFloat() / bitmap.height
            var calculatedWidth = (bitmap.width * ratio).toInt()
            var calculatedHeight = position
            val minimumWidth = (thumbnailSize * 0.7).toInt()
            if (calculatedWidth < minimumWidth) {
                // calculate target height based on our minimum width
                calculatedHeight = (calculatedHeight.toFloat() * minimumWidth / calculatedWidth).toInt()
                calculatedWidth = minimumWidth
            }
            val unrounded = Bitmap.createScaledBitmap(
                bitmap,
                calculatedWidth,
                calculatedHeight, false
            )
            roundCorners(unrounded)
        } else {
            super.processBitmap(bitmap)
        }
    }
}
