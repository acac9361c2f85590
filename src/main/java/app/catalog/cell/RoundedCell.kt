/*
 * A catalog cell that turns a cover bitmap into a thumbnail with rounded corners. The position
 * value serves as the target height. processBitmap scales the bitmap to thumbnailSize wide and
 * then passes it to roundCorners. roundCorners crops the result to position rows and clips its
 * corners to a radius read from a dimension resource. Subclasses can do their own scaling and
 * still call roundCorners.
 */
package app.catalog.cell

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import app.account.NewspaperItem
import app.catalog.item.AutoDownloadPromptDialog
import app.di3.AppContext
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import io.reactivex.disposables.CompositeDisposable

open class RoundedCell(
    newspaper: NewspaperItem,
    subscription: CompositeDisposable,
    baseUrl: String,
    thumbnailSize: Int,
    position: Int,
    freeIssuesEnabled: Boolean = false,
    autoDownloadAllowed: Boolean = false,
    showServiceName: Boolean = false,
    mode: NewspaperFilter.FilterOption = NewspaperFilter.FilterOption.All
) : AutoDownloadPromptDialog(
    newspaper,
    subscription,
    baseUrl,
    thumbnailSize,
    position,
    freeIssuesEnabled,
    autoDownloadAllowed,
    showServiceName,
    mode
) {

    private val cornerRadius: Float = AppContext.appCtx().context.resources.getDimension(R.dimen.publications_cell_corner_radius)

    override fun processBitmap(bitmap: Bitmap): Bitmap {
        // The scale ratio fits the width to thumbnailSize. For example, thumbnailSize 200 on a
        // 400x600 bitmap gives a ratio of 0.5 and a height of 300. A height below position is
        // raised to position, so the crop always fills the cell. With position 350, that bitmap
        // becomes 200x350, stretched vertically.
        val ratio = thumbnailSize.toFloat() / bitmap.width
        val height_ = (bitmap.height * ratio).toInt()
        val unrounded = Bitmap.createScaledBitmap(
            bitmap,
            thumbnailSize,
            if (height_ < position) position else height_, false
        )
        return roundCorners(unrounded)
    }

    // Crops the bitmap to the cell height and clips it to rounded corners.
    fun roundCorners(bitmap: Bitmap): Bitmap {
        // Only the top position rows are kept, while bitmaps that are already shorter keep their
        // full height.
        val realHeight = if (bitmap.height <= position) bitmap.height else position
        val unrounded2 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, realHeight)
        val rounded = Bitmap.createBitmap(unrounded2.width, unrounded2.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(rounded)
        val paint = Paint()
        val rect = Rect(0, 0, unrounded2.width, unrounded2.height)
        val rectF = RectF(rect)
        paint.isAntiAlias = true
        canvas.drawARGB(0, 0, 0, 0)
        // The rounded rectangle is drawn first as a mask. SRC_IN then keeps bitmap pixels only
        // where the mask is opaque, so the corners stay transparent.
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint)
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        canvas.drawBitmap(unrounded2, rect, rect, paint)
        // This detaches the canvas from the result before the bitmap is returned.
        canvas.setBitmap(null)
        return rounded
    }

}
