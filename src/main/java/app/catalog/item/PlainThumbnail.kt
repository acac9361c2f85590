/*
 * Catalog cell that passes its title, badge and progress flags straight to RoundedCell, with a
 * null filter treated as All. Its bitmap is taken at full size and only has its corners rounded.
 */
package app.catalog.item

import android.graphics.Bitmap
import app.account.NewspaperItem
import app.catalog.cell.RoundedCell
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter

class PlainThumbnail(
        newspaper: NewspaperItem,
        subscription: io.reactivex.disposables.CompositeDisposable,
        baseUrl: String,
        width: Int,
        height: Int,
        showTitle: Boolean,
        showBadge: Boolean,
        showProgress: Boolean,
        newspaperFilter: NewspaperFilter.FilterOption?
) : RoundedCell(newspaper, subscription, baseUrl, width, height, showTitle, showBadge, showProgress, newspaperFilter ?: NewspaperFilter.FilterOption.All) {

    override fun processBitmap(bitmap: Bitmap): Bitmap {
        // The region runs from (0, 0) to the bitmap's own width and height, so nothing is cropped
        // or scaled before roundCorners.
        return roundCorners(Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height))
    }
}
